/*
 * Builds file URLs for WebView pages and stores cookies for them. getFileUrl points at the app's
 * files directory when local resources are present, and otherwise at the bundled assets. setCookie
 * writes through CookieManager. Before Lollipop it first creates CookieSyncManager and syncs
 * afterwards, which that platform level needs for the cookie to be stored.
 */
package com.lanvitor.android.webview.helper.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lanvitor.android.webview.helper.LocalResourceManager;

public class CookieUtils {

    public static String getFileUrl(Context context, String filename) {
        return LocalResourceManager.getInstance(context).hasLocalResources()
                ? "file://" + context.getFilesDir().getAbsolutePath() + "/" + filename
                : "file:///android_asset/" + filename;
    }

    public static void setCookie(Context context, String url, String cookie) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        }
    }

}
