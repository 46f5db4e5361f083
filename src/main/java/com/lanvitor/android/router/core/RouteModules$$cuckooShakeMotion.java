/*
 * Exposes Cuckoo.callShakeMotion as an "open" route that takes no parameters.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.cuckoo.Cuckoo;

import java.util.List;
import java.util.Map;

class RouteModules$$cuckooShakeMotion extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, Cuckoo.class, false, void.class, "open", new MethodParam[0]) {
            @Override
            public Object handle(Map<String, Object> params) {
                // The params map is not read, which matches the empty MethodParam array and the
                // call's empty argument list.
                Cuckoo.callShakeMotion();
                return void.class;
            }
        });
    }
}
