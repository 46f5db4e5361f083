/*
 * Registers two routes on OpenMiniRoute, shareToSession and shareToTimeline. Each handle method
 * reads the Activity under the map's null key, the __RouterId__ and the declared share values, and
 * passes them in the order of its MethodParam array. Both routes return void.class.
 */
package com.lanvitor.android.router.core;

import android.app.Activity;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.shareaction.open.OpenMiniRoute;

import java.util.List;
import java.util.Map;

class RouteModules$$WechatSharer extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, OpenMiniRoute.class, false, void.class, "shareToSession", new MethodParam[]{new MethodParam("__RouterId__", int.class, false), new MethodParam("isShareMiniProgram", Boolean.class, true), new MethodParam("miniProgramProps", String.class, true), new MethodParam("shareImageURLString", String.class, true), new MethodParam("showCallbackWindow", Boolean.class, true)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // The null-key entry is cast to Activity, not Context, so a Context that is not an
                // Activity throws ClassCastException here.
                OpenMiniRoute.shareToSession((Activity) params.get(null), (Integer) params.get("__RouterId__"), (Boolean) params.get("isShareMiniProgram"), (String) params.get("miniProgramProps"), (String) params.get("shareImageURLString"), (Boolean) params.get("showCallbackWindow"));
                return void.class;
            }
        });
        routeMethods.add(new RouteMethod(this, OpenMiniRoute.class, false, void.class, "shareToTimeline", new MethodParam[]{new MethodParam("__RouterId__", int.class, false), new MethodParam("shareImageURLString", String.class, true)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // The timeline route reads only the router id and the image URL. The session
                // values such as miniProgramProps are not read here.
                OpenMiniRoute.shareToTimeline((Activity) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("shareImageURLString"));
                return void.class;
            }
        });
    }
}
