/*
 * Builds HttpCheckPolicy instances; the no-argument create reads Prome.config's upgrade URL when
 * called, so a later init with a new Config affects only policies created after it.
 */
package com.lanvitor.android.sdk.prome.impl;

import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.check.CheckPolicy;
import com.lanvitor.android.sdk.prome.check.CheckPolicyFactory;

/**
 * Checks against the configured upgrade server, or the given address.
 */
public class DefaultCheckPolicyFactory implements CheckPolicyFactory {

    @Override
    public CheckPolicy create() {
        return new HttpCheckPolicy(Prome.config.getUpgradeUrl());
    }

    @Override
    public CheckPolicy create(String upgradeUrl) {
        return new HttpCheckPolicy(upgradeUrl);
    }
}
