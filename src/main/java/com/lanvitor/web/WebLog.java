/*
 * Writes debug logs under JockeyWebView's tag, but only while debugEnabled is set; it is off by
 * default.
 */
package com.lanvitor.web;

import android.util.Log;

public final class WebLog {

    private static final String TAG = JockeyWebView.class.getSimpleName();
    public static boolean debugEnabled;

    static void log(String text){
        if (debugEnabled) Log.d(TAG, text);
    }
}
