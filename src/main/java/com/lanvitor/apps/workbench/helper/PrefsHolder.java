/*
 * Builds three PrefsHelper stores, named App, User and Setting, once from the App instance when
 * the class is first used; callers share the app-level and user-level stores.
 */
package com.lanvitor.apps.workbench.helper;

import com.lanvitor.apps.workbench.app.App;
import com.lanvitor.workbench.util.PrefsHelper;

public class PrefsHolder {
    private static PrefsHelper appPrefs;
    private static PrefsHelper userPrefs;
    private static PrefsHelper settingPrefs;

    static {
        // Runs on the class's first use, so App.getInstance() must already return the application
        // then.
        appPrefs = new PrefsHelper(App.getInstance(), "App");
        userPrefs = new PrefsHelper(App.getInstance(), "User");
        settingPrefs = new PrefsHelper(App.getInstance(), "Setting");
    }

    /**
     * 获取App级的PrefsHelper
     */
    public static PrefsHelper getAppPrefs() {
        return appPrefs;
    }

    /**
     * 获取用户级的PrefsHelper
     */
    public static PrefsHelper getUserPrefs() {
        return userPrefs;
    }
}
