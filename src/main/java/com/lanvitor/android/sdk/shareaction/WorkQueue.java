/*
 * Lazily created process-wide singleton around one single-thread executor, so tasks passed to
 * execute run one at a time, in submission order, off the caller's thread.
 */
package com.lanvitor.android.sdk.shareaction;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 工作队列，线程池
 */
public class WorkQueue {

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile WorkQueue INSTANCE;

    private final ExecutorService singleExecutor;

    /**
     * 单例模式获取对象
     *
     * @return WorkQueue
     */
    public static WorkQueue getInstance() {
        if (INSTANCE == null) {
            synchronized(WorkQueue.class) {
                // Checked again under the lock so two racing threads cannot both create an
                // executor.
                if (INSTANCE == null) {
                    INSTANCE = new WorkQueue();
                }
            }
        }
        return INSTANCE;
    }

    private WorkQueue() {
        singleExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Run任务
     *
     * @param runnable runnable
     */
    public void execute(Runnable runnable) {
        singleExecutor.execute(runnable);
    }

}
