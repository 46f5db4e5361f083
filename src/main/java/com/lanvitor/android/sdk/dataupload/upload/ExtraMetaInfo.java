/*
 * Immutable pair of host channel and edition strings, given once to UploadManager.init and read
 * back through UploadManager.getExtraMetaInfo.
 */
package com.lanvitor.android.sdk.dataupload.upload;

/**
 * 宿主的渠道与版本类别，随设备信息上报
 */
public class ExtraMetaInfo {
    private final String appChannel;
    private final String appEdition;

    public ExtraMetaInfo(String appChannel, String appEdition) {
        this.appChannel = appChannel;
        this.appEdition = appEdition;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getAppEdition() {
        return appEdition;
    }
}
