/*
 * Registers every route that ActivityRoute.create builds for SettingActivity, declaring no
 * parameters.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.cuckoo.ui.SettingActivity;

import java.util.List;

class RouteModules$$cuckooDefaultSetting extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.addAll(ActivityRoute.create(this, false, SettingActivity.class));
    }
}
