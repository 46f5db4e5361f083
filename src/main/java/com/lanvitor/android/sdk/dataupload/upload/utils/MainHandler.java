/*
 * Static access to one Handler bound to the main looper, so background code can post, delay or
 * cancel work on the UI thread. removeCallbacks needs the same Runnable instance that was posted.
 */
package com.lanvitor.android.sdk.dataupload.upload.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程的 Handler
 */
public final class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void removeCallbacks(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}
