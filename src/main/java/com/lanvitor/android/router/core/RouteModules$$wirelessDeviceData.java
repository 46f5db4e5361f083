/*
 * Maps the "open" route to DeviceData.getDeviceData, which receives only the router id.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.widget.router.DeviceData;

import java.util.List;
import java.util.Map;

class RouteModules$$wirelessDeviceData extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, DeviceData.class, false, void.class, "open", new MethodParam[]{new MethodParam("__RouterId__", int.class, false)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // No Context is taken from the null key, and the route returns void.class.
                DeviceData.getDeviceData((Integer) params.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
