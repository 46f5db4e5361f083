/*
 * Identifies the ROM from system properties, read by reflection, and from Build fields. It also
 * holds the shared helpers that the per-ROM overlay classes call: an AppOps overlay check and an
 * opener that falls back to the app details page.
 */
package com.lanvitor.apps.workbench.utils.rom;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 识别手机ROM (系统属性与厂商名), 以及各ROM悬浮窗权限的公共检查
 */
public class RomDetector {
    private static final String TAG = "RomDetector";
    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean isMiui() {
        // getSystemProperty returns null on failure and TextUtils.isEmpty treats null as empty, so
        // a failed read means false.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isMeizu() {
        String display = getSystemProperty("ro.build.display.id");
        // Checks both the display-id property and Build.DISPLAY for "flyme", case-insensitively;
        // either match is enough.
        return (display != null && display.toLowerCase().contains("flyme"))
                || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"));
    }

    public static boolean isHuawei() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toUpperCase().contains("HUAWEI");
    }

    public static boolean isQihoo360() {
        // Case-sensitive: a manufacturer of "qiku" would not match, while any name containing
        // "360" does.
        return Build.MANUFACTURER != null
                && (Build.MANUFACTURER.contains("QiKU") || Build.MANUFACTURER.contains("360"));
    }

    public static boolean isColorOs() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"));
    }

    /**
     * android.os.SystemProperties是隐藏API, 通过反射读取; 读不到时为null
     */
    static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            // The method is static, so invoke takes null as the receiver.
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            Log.e(TAG, "read " + key + " failed: " + e);
            return null;
        }
    }

    /**
     * API 19起用AppOps检查悬浮窗权限; 更早的系统没有这一检查, 视为已授予
     */
    static boolean checkOverlayOp(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            Object manager = context.getSystemService(Context.APP_OPS_SERVICE);
            // The int-op overload is not public API, hence reflection.
            Method checkOp = manager.getClass().getMethod("checkOp", int.class, int.class, String.class);
            // Outside an incoming binder call, Binder.getCallingUid returns this process's own
            // uid.
            int mode = (Integer) checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(),
                    context.getPackageName());
            // Only MODE_ALLOWED counts; ignored, errored or default modes all give false.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            // Any reflection or service failure counts as not granted.
            return false;
        }
    }

    /**
     * 打开ROM的权限管理页; 没有这一页时打开本应用的详情设置页
     */
    static void openOrAppDetails(Context context, Intent intent) {
        // Callers may pass the Application context, which needs NEW_TASK to start an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A null from resolveActivity means the page is absent on this device, and control
            // falls through to the details page. A SecurityException from a page that cannot be
            // started takes the same path.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(details);
    }
}
