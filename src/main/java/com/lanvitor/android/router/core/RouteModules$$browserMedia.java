/*
 * Binds the "open" route to VideoBrowser.browsePhoto. It passes the Context from the null key, the
 * router id, the medias string, and the index and enableDelete values.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.media.router.VideoBrowser;

import java.util.List;
import java.util.Map;

class RouteModules$$browserMedia extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, VideoBrowser.class, false, void.class, "open", new MethodParam[]{new MethodParam("__RouterId__", int.class, false), new MethodParam("medias", String.class, false), new MethodParam("index", Integer.class, true), new MethodParam("enableDelete", Boolean.class, true)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // For an absent key get returns null, and the cast to Integer or Boolean keeps it
                // null. No default such as 0 or false is filled in.
                VideoBrowser.browsePhoto((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("medias"), (Integer) params.get("index"), (Boolean) params.get("enableDelete"));
                return void.class;
            }
        });
    }
}
