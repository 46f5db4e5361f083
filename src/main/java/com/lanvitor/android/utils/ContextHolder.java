/*
 * Holds the application context statically for helpers that have none; getContext returns null
 * until init has run.
 */
package com.lanvitor.android.utils;

import android.app.Application;
import android.content.Context;

/**
 * 持有应用的 Context，供无 Context 的工具类使用
 */
public final class ContextHolder {
    private static Context sContext;

    private ContextHolder() {
    }

    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
