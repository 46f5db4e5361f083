/*
 * Maps the "open" route to TowerActivityLauncher.startTowerActivity. It passes the Context from
 * the map's null key with the previewUrl and title strings.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.apps.workbench.utils.TowerActivityLauncher;

import java.util.List;
import java.util.Map;

class RouteModules$$cloudStoragePreview extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, TowerActivityLauncher.class, false, void.class, "open", new MethodParam[]{new MethodParam("previewUrl", String.class, false), new MethodParam("title", String.class, false)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // Unlike many routes in this package, this one neither declares nor passes a
                // __RouterId__, so the callee gets no router id.
                TowerActivityLauncher.startTowerActivity((Context) params.get(null), (String) params.get("previewUrl"), (String) params.get("title"));
                return void.class;
            }
        });
    }
}
