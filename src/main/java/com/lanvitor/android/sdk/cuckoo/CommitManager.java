/*
 * Single process-wide entry point that hands collected data records to LogWriterHelper on the
 * ThreadPoolUtil.IO executor. Asynchronous commits write without a helper. Synchronous ones pass
 * along the SyncCommitHelper that getSyncCommitHelper last stored, and fall back to the
 * asynchronous path while none is stored. uploadData moves the written data out under the current
 * track id, clears that helper and gives the resulting file to UploadManager. The helper field is
 * shared between caller threads and IO tasks, so it is volatile and each synchronous commit reads
 * it only once.
 */
package com.lanvitor.android.sdk.cuckoo;

import com.lanvitor.android.sdk.cuckoo.collect.PluginConfig;
import com.lanvitor.android.sdk.cuckoo.interfaces.ICommitManager;
import com.lanvitor.android.sdk.cuckoo.interfaces.IData;
import com.lanvitor.android.sdk.cuckoo.upload.LogWriterHelper;
import com.lanvitor.android.sdk.cuckoo.upload.SyncCommitHelper;
import com.lanvitor.android.sdk.cuckoo.utils.CommonUtils;
import com.lanvitor.android.sdk.cuckoo.utils.ThreadPoolUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class CommitManager implements ICommitManager {

    private final LogWriterHelper logWriterHelper = LogWriterHelper.getInstance();
    private volatile SyncCommitHelper syncCommitHelper;
    private static final CommitManager INSTANCE = new CommitManager();

    private CommitManager() {

    }

    static CommitManager getInstance() {
        return INSTANCE;
    }

    @Override
    public <T extends IData> void commitData(T data, final PluginConfig pluginConfig) {
        // A null item still becomes a one-element list and reaches the writer as is.
        commitDataList(Collections.singletonList(data), pluginConfig);
    }

    @Override
    public <T extends IData> void commitDataList(final List<T> dataList, final PluginConfig pluginConfig) {
        ThreadPoolUtil.IO.execute(new Runnable() {
            @Override
            public void run() {
                logWriterHelper.writeLines(dataList, pluginConfig, null);
            }
        });
    }

    @Override
    public <T extends IData> void commitDataSync(T data, final PluginConfig pluginConfig) {
        // Until getSyncCommitHelper has supplied a helper, synchronous commits fall back to the
        // asynchronous path. The field is read once: an upload task may clear it meanwhile.
        final SyncCommitHelper helper = syncCommitHelper;
        if (helper == null) {
            commitData(data, pluginConfig);
            return;
        }

        // Nothing is written for a null item, but the helper is still told that this config's data
        // was consumed, so a wait on that event is not left hanging.
        if (data == null) {//防止死锁
            helper.notifyConsumeEvent(pluginConfig);
            return;
        }

        commitDataListSync(Collections.singletonList(data), pluginConfig);
    }

    @Override
    public <T extends IData> void commitDataListSync(final List<T> dataList, final PluginConfig pluginConfig) {
        // Read once, so the write task gets the helper that was current when the commit was made.
        final SyncCommitHelper helper = syncCommitHelper;
        if (helper == null) {
            commitDataList(dataList, pluginConfig);
            return;
        }

        // A null or empty list takes the same path as a null item.
        if (dataList == null || dataList.size() == 0) {//防止死锁
            helper.notifyConsumeEvent(pluginConfig);
            return;
        }
        ThreadPoolUtil.IO.execute(new Runnable() {
            @Override
            public void run() {
                // Uses the helper captured at commit time, not whatever the field holds when the
                // task runs.
                logWriterHelper.writeLines(dataList, pluginConfig, helper);
            }
        });
    }

    @Override
    public void uploadData() {
        final String trackId = UploadManager.getInstance().getTrackId();
        // Without a track id nothing is moved or uploaded, and the written data stays where it is.
        if (trackId != null) {
            ThreadPoolUtil.IO.execute(new Runnable() {
                @Override
                public void run() {
                    // The field is read when the task runs and then cleared, so later synchronous
                    // commits go asynchronous until getSyncCommitHelper is called again.
                    String fileName = logWriterHelper.moveToUpload(syncCommitHelper, trackId);
                    syncCommitHelper = null;
                    CommonUtils.log("开始上传数据");
                    UploadManager.getInstance().uploadFile(new File(fileName));
                }
            });
        }
    }

    public SyncCommitHelper getSyncCommitHelper() {
        // Each call replaces the stored helper with the one LogWriterHelper returns now.
        syncCommitHelper = logWriterHelper.getSyncCommitHelper();
        return syncCommitHelper;
    }

    @Override
    public void resetData() {
        logWriterHelper.clearFile();
    }
}
