/*
 * Writes one log call to logcat and, as a map row, to the "scclog" CollectPlugin; priority turns
 * the level letter into a logcat priority.
 */
package com.lanvitor.android.sdk.scclog;

import android.util.Log;

import com.lanvitor.android.sdk.clocksync.ClockSync;
import com.lanvitor.android.sdk.dataupload.collect.CollectPlugin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用日志：写入 logcat，并存为一行由数据上传模块按策略 "scclog" 上传
 */
public final class SCCLog {
    public static final CollectPlugin COLLECT_PLUGIN = new CollectPlugin("scclog");

    private SCCLog() {
    }

    /**
     * @param level     v、d、i、w、e（其他按 i）
     * @param exception 异常信息，可为空
     * @param time      日志时间（毫秒），为空时取当前时间
     */
    public static void open(String level, String tag, String msg, String exception, Long time) {
        // The exception, if any, follows the message after a newline in logcat but gets its own
        // column in the row.
        Log.println(priority(level), tag, exception == null ? msg : msg + '\n' + exception);
        // Insertion order keeps the columns as time, level, tag, msg, exception; null values are
        // stored as given.
        Map<String, String> row = new LinkedHashMap<>();
        row.put("time", String.valueOf(time != null ? time : ClockSync.currentTimeMillis()));
        row.put("level", level);
        row.put("tag", tag);
        row.put("msg", msg);
        row.put("exception", exception);
        COLLECT_PLUGIN.collect(row);
    }

    private static int priority(String level) {
        if (level == null) {
            return Log.INFO;
        }
        // Case-insensitive, so "E" gives ERROR; unknown letters give INFO.
        switch (level.toLowerCase()) {
            case "v":
                return Log.VERBOSE;
            case "d":
                return Log.DEBUG;
            case "w":
                return Log.WARN;
            case "e":
                return Log.ERROR;
            default:
                return Log.INFO;
        }
    }
}
