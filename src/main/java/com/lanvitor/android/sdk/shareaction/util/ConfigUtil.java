/*
 * Checks whether the host app's manifest declares the callback activity each SDK needs:
 * <package>.wxapi.WXEntryActivity for WeChat and <package>.ddshare.DDShareActivity for DingDing.
 * Each check asks PackageManager for that component. A NameNotFoundException means it is absent,
 * so the method logs a message asking for it to be added and returns false.
 */
package com.lanvitor.android.sdk.shareaction.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class ConfigUtil {

    public static boolean isConfigWeChat(Context context) {
        try {
            ComponentName compName = new ComponentName(context.getPackageName(),
                    context.getPackageName() + ".wxapi.WXEntryActivity");

            PackageManager packageManager = context.getPackageManager();

            // Only existence matters, so the info is discarded and flags are 0; a missing
            // component throws instead of returning.
            packageManager.getActivityInfo(compName, 0);

            return true;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ShareConfig", "没有在AndroidManifest.xml中检测到" + context.getPackageName() + ".wxapi.WXEntryActivity,"
                    + "请加上" + context.getPackageName() + ".wxapi.WXEntryActivity");
            return false;

        }
    }

    public static boolean isConfigDingDing(Context context) {
        try {
            ComponentName compName = new ComponentName(context.getPackageName(),
                    context.getPackageName() + ".ddshare.DDShareActivity");

            PackageManager packageManager = context.getPackageManager();

            packageManager.getActivityInfo(compName, 0);

            return true;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ShareConfig", "没有在AndroidManifest.xml中检测到" + context.getPackageName() + ".ddshare.DDShareActivity,"
                    + "请加上" + context.getPackageName() + ".ddshare.DDShareActivity");
            return false;

        }
    }
}
