/*
 * Static entry point to the upgrade SDK: init stores the host's Config in a public static field
 * and hands the application, check policy factory and prompt handler to one shared PromeCore, to
 * which every other method delegates. Until init runs, config holds empty strings, a zero version
 * code and debug off. The nested Config cannot change after construction, since its fields are
 * final and only getters expose them.
 */
package com.lanvitor.android.sdk.prome;

import android.app.Application;
import android.content.Context;

import com.lanvitor.android.sdk.prome.check.CheckPolicyFactory;
import com.lanvitor.android.sdk.prome.prompt.PromptHandler;

/**
 * 升级 SDK 入口：检查新版本、提示、下载、安装
 */
public final class Prome {

    /**
     * Read directly by other classes, such as HttpCheckPolicy and DefaultCheckPolicyFactory; each
     * init replaces it, with no synchronization.
     */
    public static Config config = new Config(false, "", 0, "", "");

    private static final PromeCore CORE = new PromeCore();

    private Prome() {
    }

    public static void init(Application application, Config config, CheckPolicyFactory checkPolicyFactory, PromptHandler promptHandler) {
        Prome.config = config;
        CORE.init(application, checkPolicyFactory, promptHandler);
    }

    public static Context getContext() {
        return CORE.getContext();
    }

    /**
     * 手动检查：没有新版本时也会告知用户
     */
    public static void checkUpgrade() {
        CORE.checkUpgrade(true);
    }

    /**
     * 收到新版本推送后检查
     */
    public static void pushCheckUpgrade(String version) {
        CORE.pushCheckUpgrade(version);
    }

    public static void startDownload(String url, boolean isFromPrompt) {
        // DefaultPromptHandler passes true from its upgrade, retry and continue buttons.
        CORE.startDownload(url, isFromPrompt);
    }

    /**
     * The app that hosts the SDK (name, version, debug build) and its upgrade server's address.
     */
    public static class Config {
        private final boolean debug;
        private final String appName;
        private final int versionCode;
        private final String versionName;
        private final String upgradeUrl;

        public Config(boolean debug, String appName, int versionCode, String versionName, String upgradeUrl) {
            this.debug = debug;
            this.appName = appName;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.upgradeUrl = upgradeUrl;
        }

        public boolean isDebug() {
            return debug;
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

        public String getUpgradeUrl() {
            return upgradeUrl;
        }
    }
}
