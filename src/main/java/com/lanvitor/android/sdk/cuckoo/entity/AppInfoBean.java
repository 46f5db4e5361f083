package com.lanvitor.android.sdk.cuckoo.entity;

/**
 * The app's bundle id, version and name, sent with every feedback.
 */
public class AppInfoBean {
    private String bundleId;
    private String appVersion;
    private String appName;

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
