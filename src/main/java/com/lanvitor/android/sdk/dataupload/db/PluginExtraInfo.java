/*
 * Mutable holder for one plugin's upload state, filled and saved by SharedPrefHelper. Both values
 * are 0 on a freshly built instance.
 */
package com.lanvitor.android.sdk.dataupload.db;

/**
 * 采集插件的上传状态：上次成功上传的时间、连续失败的次数
 */
public class PluginExtraInfo {
    private long lastUploadTime;
    private int uploadRetryTime;

    public long getLastUploadTime() {
        return lastUploadTime;
    }

    public void setLastUploadTime(long lastUploadTime) {
        this.lastUploadTime = lastUploadTime;
    }

    public int getUploadRetryTime() {
        return uploadRetryTime;
    }

    public void setUploadRetryTime(int uploadRetryTime) {
        this.uploadRetryTime = uploadRetryTime;
    }
}
