/*
 * Maps the "open" route to PhotoTailor.tailorPhoto, passing the router id, an image URL, and width
 * and height.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.media.router.PhotoTailor;

import java.util.List;
import java.util.Map;

class RouteModules$$cutImage extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, PhotoTailor.class, false, void.class, "open", new MethodParam[]{new MethodParam("__RouterId__", int.class, false), new MethodParam("imageUrl", String.class, false), new MethodParam("width", String.class, false), new MethodParam("height", String.class, false)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // width and height are declared and cast as String, so a size such as 200 must be
                // stored as the text "200"; an Integer throws ClassCastException. No Context is
                // read.
                PhotoTailor.tailorPhoto((Integer) params.get("__RouterId__"), (String) params.get("imageUrl"), (String) params.get("width"), (String) params.get("height"));
                return void.class;
            }
        });
    }
}
