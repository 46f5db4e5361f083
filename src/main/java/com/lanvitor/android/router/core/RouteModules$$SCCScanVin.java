/*
 * Maps the "open" route to SGRoute.goScanVin, passing the Context stored under the map's null key
 * and the __RouterId__ value.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.scanguy.SGRoute;

import java.util.List;
import java.util.Map;

class RouteModules$$SCCScanVin extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, SGRoute.class, false, void.class, "open", new MethodParam[]{new MethodParam("__RouterId__", int.class, false)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // The Context is read from the null key, so the params map must accept null as a
                // key.
                SGRoute.goScanVin((Context) params.get(null), (Integer) params.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
