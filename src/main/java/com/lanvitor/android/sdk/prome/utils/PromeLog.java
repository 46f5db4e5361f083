/*
 * Writes info-level messages to the Android log under the tag Prome.
 */
package com.lanvitor.android.sdk.prome.utils;

import android.util.Log;

public final class PromeLog {

    private PromeLog() {
    }

    public static void i(String msg) {
        Log.i("Prome", msg);
    }
}
