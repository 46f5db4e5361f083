/*
 * Tracks which plugins still owe a write for one sync commit, and calls a listener once all have
 * written after setHasReady. A 5-second timeout cancels the commit, which also fires the listener.
 * beginSyncCommit registers a plugin code and notifyConsumeEvent, called by
 * LogWriterHelper.writeLines, removes it. The listener runs on the main thread, and reset drops it
 * afterwards, so it fires at most once.
 */
package com.lanvitor.android.sdk.cuckoo.upload;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.lanvitor.android.sdk.cuckoo.collect.PluginConfig;
import com.lanvitor.android.sdk.cuckoo.utils.CommonUtils;

import java.util.HashSet;
import java.util.Set;

public class SyncCommitHelper {

    /**
     * Name of the store directory this commit writes into, set by
     * LogWriterHelper.getSyncCommitHelper.
     */
    String id;

    /**
     * A Handler built without a Looper binds to the constructing thread, which therefore must have
     * a Looper.
     */
    private Handler handler = new Handler();
    private volatile boolean isCancel = false;
    private volatile boolean hasReady = false;
    private Set<String> pluginIds = new HashSet<>();
    private CommitFinishListener commitFinishListener;

    /**
     * On timeout, plugins that never wrote are logged and cancel fires the listener anyway.
     */
    protected SyncCommitHelper() {
        // 设置收集超时(5S)
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (String each : pluginIds) {
                    CommonUtils.log("插件：" + each + "收集超时");
                }
                cancel();
            }
        }, 5000);

    }

    /**
     * Ignored after cancel; finishing needs both an empty pending set and the ready flag, so early
     * writes cannot end the commit before setHasReady.
     */
    public synchronized void notifyConsumeEvent(PluginConfig pluginConfig) {
        if (isCancel) {
            return;
        }
        pluginIds.remove(pluginConfig.getPluginCode());
        if (pluginIds.size() == 0 && isHasReady()) {
            notifyFinish();
        }
    }

    public boolean isHasReady() {
        return hasReady;
    }

    /**
     * Covers the case where every registered plugin has already written before readiness is set.
     */
    public void setHasReady() {
        hasReady = true;
        if (pluginIds.size() == 0 && isHasReady()) {
            notifyFinish();
        }
    }

    /**
     * Off the main thread it re-posts itself to the main looper, and the listener is checked again
     * there.
     */
    private synchronized void notifyFinish() {
        if (commitFinishListener != null) {
            // The listener opens screens: hand it to the main thread when a writer thread finishes.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        notifyFinish();
                    }
                });
                return;
            }
            try {
                commitFinishListener.finished();
                reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void beginSyncCommit(@NonNull PluginConfig pluginConfig) {
        pluginIds.add(pluginConfig.getPluginCode());
    }

    /**
     * 设置完成监听
     */
    public void setCommitFinishListener(CommitFinishListener commitFinishListener) {
        this.commitFinishListener = commitFinishListener;
    }

    /**
     * cancel处理
     */
    public synchronized void cancel() {
        // The listener fires before the flag is set, and consume events arriving later are
        // ignored.
        notifyFinish();
        isCancel = true;
    }

    public boolean isCancel() {
        return isCancel;
    }


    public void reset() {
        // Removes the pending timeout so it cannot cancel after completion.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        commitFinishListener = null;
    }

    /**
     * 收集插件消费后的监听，可能不一定消费完所有的插件，可能有些插件，迟迟不回调
     */
    public interface CommitFinishListener {
        void finished();
    }
}
