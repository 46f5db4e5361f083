/*
 * Maps the "open" route to AlertDialog.showDialog. It passes the Context from the null key, the
 * router id, title, text and the buttonArr array.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.widget.router.AlertDialog;

import java.util.List;
import java.util.Map;

class RouteModules$$wirelessAlert extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, AlertDialog.class, false, void.class, "open", new MethodParam[]{new MethodParam("__RouterId__", int.class, false), new MethodParam("title", String.class, true), new MethodParam("text", String.class, true), new MethodParam("buttonArr", String[].class, false)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // buttonArr must be a String[] instance. A List of labels fails the cast with
                // ClassCastException, and title and text must be Strings.
                AlertDialog.showDialog((Context) params.get(null), (Integer) params.get("__RouterId__"), (String) params.get("title"), (String) params.get("text"), (String[]) params.get("buttonArr"));
                return void.class;
            }
        });
    }
}
