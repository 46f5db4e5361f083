/*
 * Runs submitted downloads in order on a single daemon thread named prome-download, so two
 * downloads never overlap; the executor is never shut down.
 */
package com.lanvitor.android.sdk.prome.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs downloads one after another on its own thread.
 */
public class FileDownloadExecutor {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "prome-download");
            thread.setDaemon(true);
            return thread;
        }
    });

    public void execute(FileDownloadRunnable runnable) {
        executor.execute(runnable);
    }
}
