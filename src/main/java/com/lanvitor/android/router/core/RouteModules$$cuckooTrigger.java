/*
 * Registers two routes on TriggerProtocol. changeTriggerEnable passes a type string and an
 * isEnable value, and isTriggerEnable passes the router id and the type. Neither route reads the
 * null-key Context, and both return void.class.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.cuckoo.trigger.TriggerProtocol;

import java.util.List;
import java.util.Map;

class RouteModules$$cuckooTrigger extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, TriggerProtocol.class, false, void.class, "changeTriggerEnable", new MethodParam[]{new MethodParam("type", String.class, false), new MethodParam("isEnable", int.class, false)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // isEnable is declared int but cast to Integer, so the map must hold a boxed
                // Integer such as 1; a String "1" throws ClassCastException.
                TriggerProtocol.changeTriggerEnable((String) params.get("type"), (Integer) params.get("isEnable"));
                return void.class;
            }
        });
        routeMethods.add(new RouteMethod(this, TriggerProtocol.class, false, void.class, "isTriggerEnable", new MethodParam[]{new MethodParam("__RouterId__", int.class, false), new MethodParam("type", String.class, false)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // handle returns void.class whatever this call does, so the route never hands a
                // value back through its return.
                TriggerProtocol.isTriggerEnable((Integer) params.get("__RouterId__"), (String) params.get("type"));
                return void.class;
            }
        });
    }
}
