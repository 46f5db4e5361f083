/*
 * Filled by Gson from the server's data object, matching JSON keys to these field names; fields
 * the JSON lacks keep Java defaults (null or 0), so a missing strategy is not forced.
 */
package com.lanvitor.android.sdk.prome.model;

/**
 * A version to upgrade to, as the upgrade server describes it.
 */
public class UpgradeInfo {

    /** 强制升级 */
    public static final int STRATEGY_FORCE = 1;

    private String versionName;
    private int versionCode;
    private String notes;
    private String url;
    private String fileMd5;
    private long fileSize;
    /**
     * DefaultPromptHandler treats 1 as forced and any other value as optional.
     */
    private int upgradeStrategy;

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getNotes() {
        return notes;
    }

    public String getUrl() {
        return url;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getUpgradeStrategy() {
        return upgradeStrategy;
    }
}
