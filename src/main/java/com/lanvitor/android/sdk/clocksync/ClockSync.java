/*
 * A clock set by the server. start asks a ClockSyncServer for the server time. The callback stores
 * that time together with the monotonic midpoint of the request, under the ClockSync.class lock.
 * currentTimeMillis adds the monotonic time passed since then, so changes the user makes to the
 * device clock after a sync do not affect it.
 */
package com.lanvitor.android.sdk.clocksync;

import android.os.SystemClock;
import android.util.Log;

import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;

/**
 * 以服务器时间校正的时钟；同步成功前返回本机时间
 */
public final class ClockSync {
    private static final String TAG = "ClockSync";

    /** 时间服务 */
    public static final BaseUrlSelector TIME_URL_SELECTOR = new BaseUrlSelector.Builder()
            .setProdUrl("https://applog.example/v1/appLogApiV1/serverTime.json")
            .setPreUrl("https://applog-pre.example/v1/appLogApiV1/serverTime.json")
            .setDevUrl("http://applog-dev.example/v1/appLogApiV1/serverTime.json")
            .build();

    /** 同步得到的服务器时间，及取得它时的单调时钟读数；未同步时 sServerMillis 为 0 */
    private static long sServerMillis;
    private static long sElapsedMillis;

    private ClockSync() {
    }

    /**
     * 向时间服务请求一次服务器时间
     */
    public static void start() {
        // The time URL is chosen by the selector on every call, at the moment start runs.
        start(new DefaultClockSyncServer(TIME_URL_SELECTOR.select()));
    }

    static void start(ClockSyncServer server) {
        server.startSyncTime(new ClockSyncServer.OnTimeResponse() {
            @Override
            public void onTimeResponse(Long timeStampMillis, MonotonicClock.Interval fetchInterval) {
                // On failure the fields are left as they are, so an earlier successful sync, if
                // there was one, stays in use.
                if (timeStampMillis == null || fetchInterval == null) {
                    Log.w(TAG, "sync failed, local time kept");
                    return;
                }
                // This takes the same lock as the static synchronized currentTimeMillis, so a
                // reader never sees a new server time paired with an old monotonic reading.
                synchronized (ClockSync.class) {
                    sServerMillis = timeStampMillis;
                    // The midpoint of the request stands for the moment the server read its clock;
                    // for a request from elapsed 5000 to 5200, that is 5100.
                    sElapsedMillis = fetchInterval.getMiddle();
                }
                // The offset is synced time minus device time; a positive value means the device
                // clock is behind.
                Log.i(TAG, "synced, offset " + (currentTimeMillis() - System.currentTimeMillis()) + " ms");
            }
        });
    }

    public static synchronized long currentTimeMillis() {
        if (sServerMillis == 0) {
            return System.currentTimeMillis();
        }
        // For example, a server time of 1,000,000 stored at elapsed 5100, read when elapsed is
        // 8100, gives 1,003,000.
        return sServerMillis + (SystemClock.elapsedRealtime() - sElapsedMillis);
    }
}
