/*
 * Exposes UpgradeHelper.checkUpgrade as an "open" route with no parameters, which is why its
 * MethodParam array is empty.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.router.core.RouteMethod.MethodParam;
import com.lanvitor.apps.workbench.utils.UpgradeHelper;

import java.util.List;
import java.util.Map;

class RouteModules$$checkUpdate extends RouteModule {

    @Override
    protected void collectMethods(List<RouteMethod> routeMethods) {
        routeMethods.add(new RouteMethod(this, UpgradeHelper.class, false, void.class, "open", new MethodParam[0]) {
            @Override
            public Object handle(Map<String, Object> params) {
                // The params map is never read, and the handler returns void.class.
                UpgradeHelper.checkUpgrade();
                return void.class;
            }
        });
    }
}
