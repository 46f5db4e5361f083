/*
 * Binds the "open" route to PhotoBrowser.browsePhoto. It passes the Context from the null key, the
 * router id, the pics array, and the index and enableDelete values.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.media.router.PhotoBrowser;

import java.util.List;
import java.util.Map;

class RouteModules$$browserPic extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, PhotoBrowser.class, false, void.class, "open", new MethodParam[]{new MethodParam("__RouterId__", int.class, false), new MethodParam("pics", String[].class, false), new MethodParam("index", Integer.class, true), new MethodParam("enableDelete", Integer.class, true)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // pics must be a String[] instance, so a List of strings fails the cast.
                // enableDelete is read as an Integer here.
                PhotoBrowser.browsePhoto((Context) params.get(null), (Integer) params.get("__RouterId__"), (String[]) params.get("pics"), (Integer) params.get("index"), (Integer) params.get("enableDelete"));
                return void.class;
            }
        });
    }
}
