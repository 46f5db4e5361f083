/*
 * Binds the "open" route to PhotoUploader.capturePic. The handle method reads each of the eleven
 * declared parameters plus the Context under the null key and passes all twelve by position.
 * Adding or reordering a MethodParam needs the same change in the call.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.media.router.PhotoUploader;

import java.util.List;
import java.util.Map;

class RouteModules$$capturePic extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, PhotoUploader.class, false, void.class, "open", new MethodParam[]{new MethodParam("__RouterId__", int.class, false), new MethodParam("maxPicCount", Integer.class, true), new MethodParam("startNum", Integer.class, true), new MethodParam("type", String.class, true), new MethodParam("pickerType", String.class, true), new MethodParam("needEdit", Integer.class, true), new MethodParam("waterMark", String.class, true), new MethodParam("templateType", Integer.class, true), new MethodParam("templateArray", String[].class, true), new MethodParam("templateArrayVAndroid", String[].class, true), new MethodParam("templateArrayHAndroid", String[].class, true)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // Compared with the media capture route, maxVideoNum, startVideoNum, supportVideo
                // and videoMaxDuration are absent. The other keys are read under the same names
                // and types.
                PhotoUploader.capturePic((Context) params.get(null), (Integer) params.get("__RouterId__"), (Integer) params.get("maxPicCount"), (Integer) params.get("startNum"), (String) params.get("type"), (String) params.get("pickerType"), (Integer) params.get("needEdit"), (String) params.get("waterMark"), (Integer) params.get("templateType"), (String[]) params.get("templateArray"), (String[]) params.get("templateArrayVAndroid"), (String[]) params.get("templateArrayHAndroid"));
                return void.class;
            }
        });
    }
}
