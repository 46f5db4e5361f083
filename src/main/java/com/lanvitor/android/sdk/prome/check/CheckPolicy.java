package com.lanvitor.android.sdk.prome.check;

import com.lanvitor.android.sdk.prome.model.UpgradeInfo;

import java.io.IOException;

/**
 * How a check finds the newest version; runs off the main thread.
 */
public interface CheckPolicy {
    /**
     * @return the version to upgrade to, or null when the app is up to date
     */
    UpgradeInfo check() throws IOException;
}
