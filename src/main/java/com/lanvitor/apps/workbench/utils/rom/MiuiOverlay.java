/*
 * Checks the overlay permission with RomDetector's AppOps check and opens the ROM's permission
 * editor for this app, falling back to the app details page.
 */
package com.lanvitor.apps.workbench.utils.rom;

import android.content.Context;
import android.content.Intent;

/**
 * MIUI悬浮窗权限: 检查与打开权限管理页
 */
public class MiuiOverlay {
    public static boolean checkPermission(Context context) {
        return RomDetector.checkOverlayOp(context);
    }

    public static void applyPermission(Context context) {
        // MIUI的应用权限编辑页
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        // The editor reads the target package from this extra.
        intent.putExtra("extra_pkgname", context.getPackageName());
        RomDetector.openOrAppDetails(context, intent);
    }
}
