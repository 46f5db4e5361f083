/*
 * Maps the "open" route to RnLauncher.launchRn, passing the Context under the null key, the router
 * id, the module string and the props string.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.apps.workbench.utils.RnLauncher;

import java.util.List;
import java.util.Map;

class RouteModules$$reactnative extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, RnLauncher.class, false, void.class, "open", new MethodParam[]{new MethodParam("__RouterId__", int.class, false), new MethodParam("module", String.class, false), new MethodParam("props", String.class, true)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // props is read as a String, so structured props must already be text; a Map
                // stored there fails the cast with ClassCastException.
                RnLauncher.launchRn((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("module"), (String) params.get("props"));
                return void.class;
            }
        });
    }
}
