package com.lanvitor.android.sdk.prome.prompt;

import android.app.Application;

import com.lanvitor.android.sdk.prome.model.UpgradeInfo;

/**
 * Shows the upgrade's prompts to the user.
 */
public interface PromptHandler {
    /**
     * @param retry offer to download again
     */
    void showErrorMsg(String msg, boolean retry);

    void showUpgradePrompt(UpgradeInfo upgradeInfo);

    void showWifiChangePrompt();

    void showNoSpacePrompt();

    boolean isPrompting();

    /**
     * Registered by Prome at init (null for none), e.g. to know the activity to prompt over.
     */
    Application.ActivityLifecycleCallbacks getLifecycleCallback();
}
