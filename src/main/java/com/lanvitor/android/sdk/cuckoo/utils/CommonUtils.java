/*
 * Small helpers for logging, main-thread checks, PNG encoding and regex capture.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;

import com.lanvitor.android.sdk.cuckoo.Cuckoo;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommonUtils {

    private static final String TAG = "Cuckoo";

    private CommonUtils() {
    }

    public static void log(String msg) {
        // Debug lines are dropped unless Cuckoo.isDebug is set, whereas onEvent below logs in
        // every case.
        if (Cuckoo.isDebug) {
            Log.d(TAG, msg);
        }
    }

    /**
     * 埋点事件：写入日志，随反馈一起上报
     */
    public static void onEvent(String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static boolean isInMainThread() {
        // A thread without a looper gets null here, so it counts as not being the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static byte[] bm2byte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * @return 第一个匹配的第一组，没有匹配时为 null
     */
    public static String getSubUtilSimple(String text, String regex) {
        // The regex needs a capturing group: for the text "id=42;" and the regex "id=(\\d+)", the
        // result is "42".
        Matcher matcher = Pattern.compile(regex).matcher(text);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }
}
