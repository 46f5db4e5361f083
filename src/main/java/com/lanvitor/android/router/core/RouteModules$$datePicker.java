/*
 * Maps the "open" route to DatePicker.showDatePicker. It passes the Context from the null key, the
 * router id and twelve string values read from the params map by their declared names.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.widget.router.DatePicker;

import java.util.List;
import java.util.Map;

class RouteModules$$datePicker extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, DatePicker.class, false, void.class, "open", new MethodParam[]{new MethodParam("__RouterId__", int.class, false), new MethodParam("format", String.class, true), new MethodParam("title", String.class, true), new MethodParam("value", String.class, true), new MethodParam("minDate", String.class, true), new MethodParam("maxDate", String.class, true), new MethodParam("rightText", String.class, true), new MethodParam("rightColor", String.class, true), new MethodParam("rightSize", String.class, true), new MethodParam("leftText", String.class, true), new MethodParam("leftColor", String.class, true), new MethodParam("leftSize", String.class, true), new MethodParam("dateLabels", String.class, true)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // All twelve values after the router id are cast to String, including rightSize
                // and leftSize, so a size given as the number 16 must be stored as "16". The
                // argument order matches the MethodParam array, and editing both together keeps
                // each key paired with its argument.
                DatePicker.showDatePicker((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("format"), (String) params.get("title"), (String) params.get("value"), (String) params.get("minDate"), (String) params.get("maxDate"), (String) params.get("rightText"), (String) params.get("rightColor"), (String) params.get("rightSize"), (String) params.get("leftText"), (String) params.get("leftColor"), (String) params.get("leftSize"), (String) params.get("dateLabels"));
                return void.class;
            }
        });
    }
}
