/*
 * Registers two MobStat routes, "open" and "trackPage", by adding RouteMethod objects to the list
 * passed to collectMethods. Each handle method reads the keys named in its MethodParam array from
 * the params map, casts them and passes them to a MobStat static call.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.mobstat.lib.MobStat;

import java.util.List;
import java.util.Map;

class RouteModules$$DataEmbedding extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        // The route name "open" differs from the call it makes, which is MobStat.onEvent.
        routeMethods.add(new RouteMethod(this, MobStat.class, false, void.class, "open", new MethodParam[]{new MethodParam("typeId", String.class, false), new MethodParam("vals", String.class, true)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                MobStat.onEvent((String) params.get("typeId"), (String) params.get("vals"));
                return void.class;
            }
        });
        routeMethods.add(new RouteMethod(this, MobStat.class, false, void.class, "trackPage", new MethodParam[]{new MethodParam("pageID", String.class, false), new MethodParam("pageType", int.class, false), new MethodParam("pageAction", String.class, false)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // pageType is declared as int but read as Integer, so the map must hold a boxed
                // Integer; a Long such as 3L throws ClassCastException.
                MobStat.onTrackPage((String) params.get("pageID"), (Integer) params.get("pageType"), (String) params.get("pageAction"));
                return void.class;
            }
        });
    }
}
