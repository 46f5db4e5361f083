/*
 * Log output goes through android.util.Log only when enabled is true. enabled copies
 * DebugConfig.isDebug() once, when this class is initialised. DebugConfig.init must therefore run
 * before this class is first touched, or logging stays off unless enabled is assigned directly.
 */
package com.lanvitor.workbench.util;

/**
 * 仅在调试模式下输出日志
 */
public class WorkbenchLogger {
    public static boolean enabled = DebugConfig.isDebug();

    public static void debug(String message) {
        if (enabled) {
            android.util.Log.d("workbench", message);
        }
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            // "" + message turns a null message into the text "null"; the single-argument debug
            // and both info overloads pass message unchanged.
            android.util.Log.d(tag, "" + message);
        }
    }

    public static void error(String message) {
        if (enabled) {
            android.util.Log.e("workbench", "" + message);
        }

    }

    public static void error(String tag, String message) {
        if (enabled) {
            android.util.Log.e(tag, "" + message);
        }
    }

    public static void info(String message) {
        if (enabled) {
            android.util.Log.i("workbench", message);
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
            android.util.Log.i(tag, message);
        }
    }


    public static void warn(String tag, String message) {
        if (enabled) {
            android.util.Log.w(tag, "" + message);
        }
    }
}
