package com.lanvitor.android.sdk.cuckoo.utils;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's pools: IO writes the logs, UPLOAD sends files, COLLECT hosts the long-running
 * collectors (the logcat reader keeps its thread for the app's life).
 */
public enum ThreadPoolUtil {
    IO(1), UPLOAD(1), COLLECT(2);

    private final ScheduledExecutorService executor;

    ThreadPoolUtil(int threads) {
        final String name = "cuckoo-" + name().toLowerCase();
        executor = Executors.newScheduledThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void execute(Runnable runnable) {
        executor.execute(logged(runnable));
    }

    public void executeDelayed(Runnable runnable, long delayMillis) {
        executor.schedule(logged(runnable), delayMillis, TimeUnit.MILLISECONDS);
    }

    /** A scheduled pool keeps a task's failure to itself: log it. */
    private static Runnable logged(final Runnable runnable) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    Log.e("Cuckoo", "任务失败", e);
                }
            }
        };
    }
}
