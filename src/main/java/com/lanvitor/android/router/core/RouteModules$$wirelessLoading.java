/*
 * Registers a "show" route and a "hide" route on LoadingDialog. show passes the Context from the
 * null key with the text and icon strings. hide takes no parameters and calls closeLoadingDialog.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.android.sdk.widget.router.LoadingDialog;

import java.util.List;
import java.util.Map;

class RouteModules$$wirelessLoading extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, LoadingDialog.class, false, void.class, "show", new MethodParam[]{new MethodParam("text", String.class, true), new MethodParam("icon", String.class, true)}) {
            @Override
            public Object handle(Map<String, Object> params) {
                // text and icon are read by the same names declared in the MethodParam array; an
                // absent key passes null.
                LoadingDialog.showLoadingDialog((Context) params.get(null), (String) params.get("text"), (String) params.get("icon"));
                return void.class;
            }
        });
        routeMethods.add(new RouteMethod(this, LoadingDialog.class, false, void.class, "hide", new MethodParam[0]) {
            @Override
            public Object handle(Map<String, Object> params) {
                // hide reads nothing from the map, so it needs no Context, unlike show.
                LoadingDialog.closeLoadingDialog();
                return void.class;
            }
        });
    }
}
