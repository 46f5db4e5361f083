/*
 * Saves and loads each plugin's upload state in the dataupload_plugins preferences, using two keys
 * per plugin formed by appending a suffix to its code. For example, code log gives
 * log.lastUploadTime and log.uploadRetryTime. The application is read from UploadManager, so
 * UploadManager.init must have run before any call.
 */
package com.lanvitor.android.sdk.dataupload.upload.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvitor.android.sdk.dataupload.collect.CollectPlugin;
import com.lanvitor.android.sdk.dataupload.db.PluginExtraInfo;
import com.lanvitor.android.sdk.dataupload.upload.UploadManager;

/**
 * 各采集插件的上传状态，存在 SharedPreferences
 */
public final class SharedPrefHelper {
    private static final SharedPrefHelper INSTANCE = new SharedPrefHelper();
    private static final String LAST_UPLOAD_TIME = ".lastUploadTime";
    private static final String UPLOAD_RETRY_TIME = ".uploadRetryTime";

    private SharedPrefHelper() {
    }

    public static SharedPrefHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Looked up on each call; Android caches preference instances by name.
        return UploadManager.sApplication.get().getSharedPreferences("dataupload_plugins", Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时为 null
     */
    public PluginExtraInfo getPluginExtraInfo(CollectPlugin plugin) {
        SharedPreferences prefs = prefs();
        String code = plugin.getCode();
        // Only the time key decides whether state exists; when it does, a missing retry key reads
        // as 0.
        if (!prefs.contains(code + LAST_UPLOAD_TIME)) {
            return null;
        }
        PluginExtraInfo info = new PluginExtraInfo();
        info.setLastUploadTime(prefs.getLong(code + LAST_UPLOAD_TIME, 0));
        info.setUploadRetryTime(prefs.getInt(code + UPLOAD_RETRY_TIME, 0));
        return info;
    }

    public void setPluginExtraInfo(CollectPlugin plugin, PluginExtraInfo info) {
        String code = plugin.getCode();
        // apply writes to disk in the background, but the next read in this process sees the new
        // values at once.
        prefs().edit()
                .putLong(code + LAST_UPLOAD_TIME, info.getLastUploadTime())
                .putInt(code + UPLOAD_RETRY_TIME, info.getUploadRetryTime())
                .apply();
    }
}
