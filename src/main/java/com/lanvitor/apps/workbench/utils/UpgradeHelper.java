package com.lanvitor.apps.workbench.utils;

import android.app.Application;

import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.impl.DefaultCheckPolicyFactory;
import com.lanvitor.android.sdk.prome.prompt.DefaultPromptHandler;
import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;
import com.lanvitor.apps.workbench.BuildConfig;

public class UpgradeHelper {

    /**
     * The upgrade server's check address (its host follows the SDK's host setting).
     */
    private static final BaseUrlSelector UPGRADE_URL_SELECTOR = new BaseUrlSelector.Builder()
            .setProdUrl("https://upgrade.example/prome/checkUpgrade.json")
            .setDevUrl("http://upgrade-dev.example/prome/checkUpgrade.json")
            .build();

    /**
     * Sets up Prome for this app (after the SDK's host info).
     */
    public static void init(Application app) {
        Prome.init(app, new Prome.Config(BuildConfig.DEBUG, "sccwk", BuildConfig.VERSION_CODE,
                        BuildConfig.VERSION_NAME, UPGRADE_URL_SELECTOR.select()),
                new DefaultCheckPolicyFactory(), new DefaultPromptHandler());
    }

    /**
     * Static entry point that hands the whole upgrade check to Prome.
     */
    public static void checkUpgrade() {
        Prome.checkUpgrade();
    }
}
