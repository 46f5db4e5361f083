/*
 * A plugin manager that can also be told to upload, with a SyncCommitHelper passed along.
 */
package com.lanvitor.android.sdk.cuckoo.interfaces;

import com.lanvitor.android.sdk.cuckoo.upload.SyncCommitHelper;

public interface IUploadPluginManager extends IPluginManager {
    void notifyUpload(SyncCommitHelper helper);
}
