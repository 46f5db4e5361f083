/*
 * Maps the "open" route to ShareOpenRouter.openShareModule, the widest route in this package. It
 * takes seventeen declared parameters plus the Activity under the null key, all passed by
 * position, so the MethodParam array and the call must change together.
 */
package com.lanvitor.android.router.core;

import android.app.Activity;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.pureshare.open.ShareOpenRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$shareHandler extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, ShareOpenRouter.class, false, void.class, "open", new MethodParam[]{new MethodParam("__RouterId__", int.class, false), new MethodParam("isTitleHidden", Boolean.class, true), new MethodParam("channels", List.class, true), new MethodParam("operations", List.class, true), new MethodParam("title", String.class, true), new MethodParam("content", String.class, true), new MethodParam("url", String.class, true), new MethodParam("image", String.class, true), new MethodParam("carId", String.class, true), new MethodParam("scene", String.class, true), new MethodParam("carSeriseModel", String.class, true), new MethodParam("carNum", Integer.class, true), new MethodParam("platform", String.class, true), new MethodParam("miniProgramProps", String.class, true), new MethodParam("prefix", String.class, true), new MethodParam("installmentParams", Map.class, true), new MethodParam("extraData", Map.class, true)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // channels and operations are cast to raw List, and installmentParams and
                // extraData to raw Map. Their element types are therefore not checked by these
                // casts, and a wrong element type gets through here. The null-key entry must be an
                // Activity, and carNum a boxed Integer.
                ShareOpenRouter.openShareModule((Activity) params.get(null), (Integer) params.get("__RouterId__"), (Boolean) params.get("isTitleHidden"), (List) params.get("channels"), (List) params.get("operations"), (String) params.get("title"), (String) params.get("content"), (String) params.get("url"), (String) params.get("image"), (String) params.get("carId"), (String) params.get("scene"), (String) params.get("carSeriseModel"), (Integer) params.get("carNum"), (String) params.get("platform"), (String) params.get("miniProgramProps"), (String) params.get("prefix"), (Map) params.get("installmentParams"), (Map) params.get("extraData"));
                return void.class;
            }
        });
    }
}
