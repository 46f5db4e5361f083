/*
 * Maps the "open" route to ContentOpener.open, passing only the path string.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.apps.workbench.utils.ContentOpener;

import java.util.List;
import java.util.Map;

class RouteModules$$content extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, ContentOpener.class, false, void.class, "open", new MethodParam[]{new MethodParam("path", String.class, false)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // No Context is read from the null key. path is the only value passed, and a
                // missing key yields null.
                ContentOpener.open((String) params.get("path"));
                return void.class;
            }
        });
    }
}
