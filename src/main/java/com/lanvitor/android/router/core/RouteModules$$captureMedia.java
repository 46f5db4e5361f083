/*
 * Binds the "open" route to VideoUploader.capturePic. The handle method reads all fifteen declared
 * names plus the Context under the null key and passes them by position. The MethodParam array and
 * the call must therefore be edited together, or values land in the wrong arguments.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.media.router.VideoUploader;

import java.util.List;
import java.util.Map;

class RouteModules$$captureMedia extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, VideoUploader.class, false, void.class, "open", new MethodParam[]{new MethodParam("__RouterId__", int.class, false), new MethodParam("maxPicCount", Integer.class, true), new MethodParam("startNum", Integer.class, true), new MethodParam("maxVideoNum", Integer.class, true), new MethodParam("startVideoNum", Integer.class, true), new MethodParam("type", String.class, true), new MethodParam("pickerType", String.class, true), new MethodParam("needEdit", Integer.class, true), new MethodParam("supportVideo", Integer.class, true), new MethodParam("videoMaxDuration", Long.class, true), new MethodParam("waterMark", String.class, true), new MethodParam("templateType", Integer.class, true), new MethodParam("templateArray", String[].class, true), new MethodParam("templateArrayVAndroid", String[].class, true), new MethodParam("templateArrayHAndroid", String[].class, true)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // videoMaxDuration is cast to Long, so a value such as 30000 must be stored as a
                // Long; an Integer 30000 throws ClassCastException. The three template arrays must
                // be String[] instances, and the Integer keys must hold boxed Integers.
                VideoUploader.capturePic((Context) params.get(null), (Integer) params.get("__RouterId__"), (Integer) params.get("maxPicCount"), (Integer) params.get("startNum"), (Integer) params.get("maxVideoNum"), (Integer) params.get("startVideoNum"), (String) params.get("type"), (String) params.get("pickerType"), (Integer) params.get("needEdit"), (Integer) params.get("supportVideo"), (Long) params.get("videoMaxDuration"), (String) params.get("waterMark"), (Integer) params.get("templateType"), (String[]) params.get("templateArray"), (String[]) params.get("templateArrayVAndroid"), (String[]) params.get("templateArrayHAndroid"));
                return void.class;
            }
        });
    }
}
