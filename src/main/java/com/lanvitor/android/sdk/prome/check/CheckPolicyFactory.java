/*
 * Builds check policies, either by default or for a given upgrade address.
 */
package com.lanvitor.android.sdk.prome.check;

public interface CheckPolicyFactory {
    CheckPolicy create();

    CheckPolicy create(String upgradeUrl);
}
