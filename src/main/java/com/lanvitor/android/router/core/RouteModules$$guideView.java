/*
 * Maps the "open" route to GuideView.guideView, passing the Context from the null key, the router
 * id and the guideConigs string.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.widget.router.GuideView;

import java.util.List;
import java.util.Map;

class RouteModules$$guideView extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, GuideView.class, false, void.class, "open", new MethodParam[]{new MethodParam("__RouterId__", int.class, false), new MethodParam("guideConigs", String.class, false)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // The key read here must match the declared spelling guideConigs exactly. Any
                // other spelling makes get return null.
                GuideView.guideView((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("guideConigs"));
                return void.class;
            }
        });
    }
}
