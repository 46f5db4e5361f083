/*
 * Each checkUpgrade call starts a new prome-check thread. The outcome is posted to the main
 * thread, and the cancelled flag is read only when the post runs, so cancelling after the check
 * finished but before delivery still drops the result. Any exception from the policy, runtime ones
 * included, becomes onCheckError.
 */
package com.lanvitor.android.sdk.prome.check;

import android.os.Handler;
import android.os.Looper;

import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.utils.PromeLog;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;

/**
 * One check: runs the policy on its own thread, keeps a found version for the download (its MD5
 * and strategy) and tells the listener on the main thread, unless the check was cancelled.
 */
public class CheckProcess {

    private final CheckPolicy policy;
    private final CheckListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written by whoever calls cancelCheck and read in the posted runnable; it is never reset, so
     * a cancelled process never delivers again.
     */
    private volatile boolean cancelled;

    public CheckProcess(CheckPolicy policy, CheckListener listener) {
        this.policy = policy;
        this.listener = listener;
    }

    public void checkUpgrade() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final UpgradeInfo info = policy.check();
                    if (info != null) {
                        // Stored on the worker thread before any listener call; a null result
                        // saves nothing here.
                        PromeUtils.saveUpgradeInfo(info);
                    }
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (info != null) {
                                listener.onNewVersion(info);
                            } else {
                                listener.onNoNewVersion();
                            }
                        }
                    });
                } catch (final Exception e) {
                    PromeLog.i("check failed->" + e);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            // getMessage may be null, so the listener can receive null.
                            listener.onCheckError(e.getMessage());
                        }
                    });
                }
            }
        }, "prome-check").start();
    }

    private void deliver(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    runnable.run();
                }
            }
        });
    }

    public void cancelCheck() {
        cancelled = true;
    }
}
