package com.lanvitor.android.sdk.prome.check;

import com.lanvitor.android.sdk.prome.model.UpgradeInfo;

/**
 * Hears the result of a check, on the main thread.
 */
public interface CheckListener {
    void onNewVersion(UpgradeInfo upgradeInfo);

    void onNoNewVersion();

    void onCheckError(String msg);
}
