/*
 * Static helpers shared across the app. They provide a lazily created Gson instance, logging
 * switched by a public flag, the app's version name, and opening a point-of-interest search in one
 * of two map apps when installed.
 */
package com.lanvitor.android.webview.helper.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

public final class AppUtils {

    private volatile static Gson gson;

    public static boolean debugEnabled;

    private AppUtils() {

    }

    /**
     * Double-checked locking: the volatile field makes a fully built Gson visible to other
     * threads, and the second null check inside the lock stops two threads from each creating one.
     */
    public static Gson getGson() {
        if (gson == null) {
            synchronized (AppUtils.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }

    public static void logDebug(String msg) {
        if (debugEnabled) {
            Log.d("Tower", msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            // Appending "" turns a null message into the text "null" before it reaches Log.
            Log.d(tag, msg + "");
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (debugEnabled) {
            Log.v(tag, msg + "");
        }
    }

    @NonNull
    public static String getVersionName(@NonNull Context context) {
        // "-" is returned when the package manager cannot find this app's own package.
        String versionName = "-";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }
        return versionName;
    }


    /**
     * Tries the first map package, then the second, and otherwise shows a long toast. Any
     * exception thrown while building or starting the intent shows the same kind of toast, so the
     * caller never sees a failure.
     */
    public static void openMap(Context context, String poiName) {
        Intent intent = new Intent();
        try {
            if (isPackageInstalled(context, "com.autonavi.minimap")) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Uri uri = Uri.parse(String.format("androidamap://poi?sourceApplication=%1s&keywords=%2s&dev=0", "示例应用", poiName));
                intent.setData(uri);
                intent.setPackage("com.autonavi.minimap");
                context.startActivity(intent);
            } else if (isPackageInstalled(context, "com.baidu.BaiduMap")) {
                Uri uri = Uri.parse(String.format("baidumap://map/place/search?query=%1s", poiName));
                intent.setData(uri);
                intent.setPackage("com.baidu.BaiduMap");
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "检测到您未安装地图应用,请去应用市场下载地图应用", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "检测到您未安装地图应用, 请去应用市场下载地图应用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a missing package, which leaves packageInfo
     * null and yields false.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
