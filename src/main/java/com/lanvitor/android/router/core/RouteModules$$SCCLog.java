/*
 * Exposes SCCLog.open as one "open" route whose handle method passes five values from the params
 * map to the call, read under the names in its MethodParam array.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.scclog.SCCLog;

import java.util.List;
import java.util.Map;

class RouteModules$$SCCLog extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, SCCLog.class, false, void.class, "open", new MethodParam[]{new MethodParam("level", String.class, false), new MethodParam("tag", String.class, false), new MethodParam("msg", String.class, false), new MethodParam("exception", String.class, true), new MethodParam("time", Long.class, true)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // time must arrive as a Long. A boxed Integer such as 5 fails the cast with
                // ClassCastException.
                SCCLog.open((String) params.get("level"), (String) params.get("tag"), (String) params.get("msg"), (String) params.get("exception"), (Long) params.get("time"));
                return void.class;
            }
        });
    }
}
