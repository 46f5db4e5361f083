/*
 * Upload rules for one collect-plugin code; StrategyScheduler keys them by that code. Only getters
 * exist, so instances are filled by deserializing the server's strategy response.
 */
package com.lanvitor.android.sdk.dataupload.db;

/**
 * 服务器下发的一个上传策略（按采集插件的编码）
 */
public class StrategyInfo {
    /** 采集插件的编码 */
    private String code;
    /** 攒够多少条再上传，也是一次上传的最多条数 */
    private int uploadBarrier;
    /** 不够条数时最多等待的毫秒数 */
    private long uploadBarrierTimeout;
    /** 数据的有效期（毫秒），过期不再上传 */
    private long cacheLifetime;
    /** 上传失败后的重试次数 */
    private int uploadQos;
    /** 只在 WiFi 下上传 */
    private boolean uploadWifiOnly;

    public String getCode() {
        return code;
    }

    public int getUploadBarrier() {
        return uploadBarrier;
    }

    public long getUploadBarrierTimeout() {
        return uploadBarrierTimeout;
    }

    public long getCacheLifetime() {
        return cacheLifetime;
    }

    public int getUploadQos() {
        return uploadQos;
    }

    public boolean isUploadWifiOnly() {
        return uploadWifiOnly;
    }
}
