/*
 * Enum singleton that wraps one single-threaded executor per constant. Tasks run one at a time in
 * submission order on a daemon thread named after the constant, so the thread does not keep the
 * JVM from exiting.
 */
package com.lanvitor.android.sdk.dataupload.upload.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台线程；IO 只有一个线程，写库与各次上传依次进行，同一批数据不会被两次上传同时取到
 */
public enum ThreadPoolUtil {
    IO("dataupload-io");

    private final ExecutorService executor;

    ThreadPoolUtil(final String name) {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
