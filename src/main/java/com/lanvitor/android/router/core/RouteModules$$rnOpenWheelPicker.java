/*
 * Maps the "open" route to WheelPicker.showWheelPicker. It passes the Context from the null key,
 * the router id and eight strings read by their declared names.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.widget.router.WheelPicker;

import java.util.List;
import java.util.Map;

class RouteModules$$rnOpenWheelPicker extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, WheelPicker.class, false, void.class, "open", new MethodParam[]{new MethodParam("__RouterId__", int.class, false), new MethodParam("data", String.class, true), new MethodParam("default", String.class, true), new MethodParam("rightText", String.class, true), new MethodParam("rightColor", String.class, true), new MethodParam("rightSize", String.class, true), new MethodParam("leftText", String.class, true), new MethodParam("leftColor", String.class, true), new MethodParam("leftSize", String.class, true)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // The key "default" is an ordinary string key here, not the Java keyword. Every
                // value after the router id is cast to String, so data must arrive as text; a List
                // there throws ClassCastException. The argument order follows the MethodParam
                // array.
                WheelPicker.showWheelPicker((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("data"), (String) params.get("default"), (String) params.get("rightText"), (String) params.get("rightColor"), (String) params.get("rightSize"), (String) params.get("leftText"), (String) params.get("leftColor"), (String) params.get("leftSize"));
                return void.class;
            }
        });
    }
}
