/*
 * Checks the overlay permission with RomDetector's AppOps check and opens the stock Settings
 * overlay page by explicit class, or the app details page if that does not resolve.
 */
package com.lanvitor.apps.workbench.utils.rom;

import android.content.Context;
import android.content.Intent;

/**
 * 360悬浮窗权限: 检查与打开权限管理页
 */
public class Qihoo360Overlay {
    public static boolean checkPermission(Context context) {
        return RomDetector.checkOverlayOp(context);
    }

    public static void applyPermission(Context context) {
        // 系统设置的悬浮窗页
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        RomDetector.openOrAppDetails(context, intent);
    }
}
