/*
 * Reads SystemClock.elapsedRealtime when get is called and again at tillNow, and returns both
 * readings as an Interval. ClockSync uses that interval's midpoint.
 */
package com.lanvitor.android.sdk.clocksync;

import android.os.SystemClock;

/**
 * 单调时钟（开机后经过的时间），不受系统时间修改影响
 */
final class MonotonicClock {
    private final long startMillis;

    private MonotonicClock(long startMillis) {
        this.startMillis = startMillis;
    }

    static MonotonicClock get() {
        return new MonotonicClock(SystemClock.elapsedRealtime());
    }

    Interval tillNow() {
        return new Interval(startMillis, SystemClock.elapsedRealtime());
    }

    static final class Interval {
        final long startMillis;
        final long endMillis;

        Interval(long startMillis, long endMillis) {
            this.startMillis = startMillis;
            this.endMillis = endMillis;
        }

        long getDuration() {
            return endMillis - startMillis;
        }

        /** 时间段的中点，服务器时间视为在此刻取得 */
        long getMiddle() {
            // Integer division rounds down; for example, start 5000 and end 5201 give a duration
            // of 201 and a midpoint of 5100.
            return startMillis + getDuration() / 2;
        }
    }
}
