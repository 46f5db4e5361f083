/*
 * init stores the application as context, initialises ContextHolder with it and sets the debug
 * flag. isDebug returns false until init has run with true.
 */
package com.lanvitor.workbench.util;

import android.app.Application;
import android.content.Context;

import com.lanvitor.android.utils.ContextHolder;

/**
 * 调试配置
 *
 */

public class DebugConfig {
    private static boolean debugEnabled = false;

    private static Context appContext;

    public static void init(Application application, boolean debugEnabled) {
        appContext = application;

        ContextHolder.init(application);

        DebugConfig.debugEnabled = debugEnabled;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }
}
