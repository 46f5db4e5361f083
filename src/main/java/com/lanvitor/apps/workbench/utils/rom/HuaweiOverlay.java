/*
 * Checks the overlay permission with RomDetector's AppOps check and opens the ROM's system-manager
 * page for overlays, or the app details page when that page is missing.
 */
package com.lanvitor.apps.workbench.utils.rom;

import android.content.Context;
import android.content.Intent;

/**
 * 华为EMUI悬浮窗权限: 检查与打开权限管理页
 */
public class HuaweiOverlay {
    public static boolean checkPermission(Context context) {
        return RomDetector.checkOverlayOp(context);
    }

    public static void applyPermission(Context context) {
        // 手机管家的悬浮窗管理页
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        RomDetector.openOrAppDetails(context, intent);
    }
}
