/*
 * Checks the overlay permission with RomDetector's AppOps check and opens the ROM's app-permission
 * page for this package, or the app details page when it cannot be resolved.
 */
package com.lanvitor.apps.workbench.utils.rom;

import android.content.Context;
import android.content.Intent;

/**
 * 魅族Flyme悬浮窗权限: 检查与打开权限管理页
 */
public class MeizuOverlay {
    public static boolean checkPermission(Context context) {
        return RomDetector.checkOverlayOp(context);
    }

    public static void applyPermission(Context context) {
        // Flyme手机管家的应用权限页
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        // Tells the page which app to show.
        intent.putExtra("packageName", context.getPackageName());
        RomDetector.openOrAppDetails(context, intent);
    }
}
