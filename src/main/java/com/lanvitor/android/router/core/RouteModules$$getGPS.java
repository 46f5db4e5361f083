/*
 * Maps the "open" route to LocationReporter.reportLocation, with the Context from the null key and
 * the router id as its only inputs.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.apps.workbench.utils.LocationReporter;

import java.util.List;
import java.util.Map;

class RouteModules$$getGPS extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, LocationReporter.class, false, void.class, "open", new MethodParam[]{new MethodParam("__RouterId__", int.class, false)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // The handler returns void.class right after the call, so this route's return
                // carries no value to its caller.
                LocationReporter.reportLocation((Context) params.get(null), (Integer) params.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
