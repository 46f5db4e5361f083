/*
 * Maps the "open" route to Toast.showToast. It passes the Context from the null key, the router
 * id, icon, text, duration and qrcodeText.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.widget.router.Toast;

import java.util.List;
import java.util.Map;

class RouteModules$$wirelessToast extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, Toast.class, false, void.class, "open", new MethodParam[]{new MethodParam("__RouterId__", int.class, false), new MethodParam("icon", String.class, true), new MethodParam("text", String.class, false), new MethodParam("duration", Integer.class, true), new MethodParam("qrcodeText", String.class, true)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // duration is cast to Integer, so a value such as 2000 stored as a Long throws
                // ClassCastException. The argument order follows the MethodParam array.
                Toast.showToast((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("icon"), (String) params.get("text"), (Integer) params.get("duration"), (String) params.get("qrcodeText"));
                return void.class;
            }
        });
    }
}
