/*
 * Checks the overlay permission with RomDetector's AppOps check and opens this ROM's
 * floating-window list, falling back to the app's details page.
 */
package com.lanvitor.apps.workbench.utils.rom;

import android.content.Context;
import android.content.Intent;

/**
 * OPPO ColorOS悬浮窗权限: 检查与打开权限管理页
 */
public class ColorOsOverlay {
    public static boolean checkPermission(Context context) {
        return RomDetector.checkOverlayOp(context);
    }

    public static void applyPermission(Context context) {
        // 安全中心的悬浮窗列表
        Intent intent = new Intent();
        // Explicit component in the ROM's security-center package.
        intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
        RomDetector.openOrAppDetails(context, intent);
    }
}
