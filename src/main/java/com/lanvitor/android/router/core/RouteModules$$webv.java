/*
 * Registers the routes that ActivityRoute.create builds for TowerActivity, declaring a title
 * parameter and a url parameter, both of type String.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.apps.workbench.ui.activity.TowerActivity;

import java.util.List;

class RouteModules$$webv extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.addAll(ActivityRoute.create(this, false, TowerActivity.class, new MethodParam("title", String.class, true), new MethodParam("url", String.class, false)));
    }
}
