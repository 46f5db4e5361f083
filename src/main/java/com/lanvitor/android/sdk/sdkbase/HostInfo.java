/*
 * Immutable host app data handed to Sdk.init and returned by Sdk.getHostInfo.
 */
package com.lanvitor.android.sdk.sdkbase;

import android.app.Application;

/**
 * 宿主应用的信息，由宿主在 {@link Sdk#init} 时提供
 */
public class HostInfo {
    /**
     * Sdk uses it to open the settings asset and to register activity lifecycle callbacks.
     */
    private final Application application;
    private final String appName;
    private final int versionCode;
    private final String versionName;
    /**
     * Decides which URL BaseUrlSelector.select returns.
     */
    private final BuildType buildType;

    public HostInfo(Application application, String appName, int versionCode, String versionName,
                    BuildType buildType) {
        this.application = application;
        this.appName = appName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.buildType = buildType;
    }

    public Application getApplication() {
        return application;
    }

    public String getAppName() {
        return appName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public BuildType getBuildType() {
        return buildType;
    }
}
