package com.lanvitor.android.sdk.prome.impl;

import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.check.CheckPolicy;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;

import java.io.IOException;

/**
 * A push announced a version: offer the server's newest version only once it has reached the
 * announced one.
 */
public class DfcPushUpgradePolicy implements CheckPolicy {

    private final String version;

    public DfcPushUpgradePolicy(String version) {
        this.version = version;
    }

    @Override
    public UpgradeInfo check() throws IOException {
        UpgradeInfo info = new HttpCheckPolicy(Prome.config.getUpgradeUrl()).check();
        if (info == null || PromeUtils.compareVersion(info.getVersionName(), version) < 0) {
            return null;
        }
        return info;
    }
}
