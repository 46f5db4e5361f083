package com.lanvitor.android.sdk.clocksync;

/**
 * 提供服务器时间的来源
 */
interface ClockSyncServer {

    void startSyncTime(OnTimeResponse listener);

    interface OnTimeResponse {
        /**
         * 在工作线程回调；失败时参数可能为 null
         *
         * @param timeStampMillis 服务器时间
         * @param fetchInterval   请求所用的时间段
         */
        void onTimeResponse(Long timeStampMillis, MonotonicClock.Interval fetchInterval);
    }
}
