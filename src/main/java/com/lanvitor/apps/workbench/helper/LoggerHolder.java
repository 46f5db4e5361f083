package com.lanvitor.apps.workbench.helper;

import com.lanvitor.apps.workbench.app.App;
import com.lanvitor.workbench.util.PrefsHelper;

public class LoggerHolder {
    private static PrefsHelper appLogger;
    private static PrefsHelper userLogger;
    private static PrefsHelper settingLogger;

    static {
        // Runs on the first use of this class, so App.getInstance() must already be set by then.
        // The three helpers are PrefsHelper instances named "App", "User" and "Setting".
        appLogger = new PrefsHelper(App.getInstance(), "App");
        userLogger = new PrefsHelper(App.getInstance(), "User");
        settingLogger = new PrefsHelper(App.getInstance(), "Setting");
    }

    /**
     * 获取App级的PrefsHelper
     */
    public static PrefsHelper getAppLogger() {
        return appLogger;
    }

    /**
     * 获取用户级的PrefsHelper
     */
    public static PrefsHelper getUserLogger() {
        return userLogger;
    }
}
