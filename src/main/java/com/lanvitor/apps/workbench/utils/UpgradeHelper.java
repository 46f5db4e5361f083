package com.lanvitor.apps.workbench.utils;

import com.lanvitor.android.sdk.prome.Prome;

public class UpgradeHelper {
    /**
     * Static entry point that hands the whole upgrade check to Prome.
     */
    public static void checkUpgrade() {
        Prome.checkUpgrade();
    }
}
