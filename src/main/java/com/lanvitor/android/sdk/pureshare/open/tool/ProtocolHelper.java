/*
 * Opens in-app web pages through the webv route with action open. The short overload passes only
 * url; the long one also passes a title and the ua flag as given.
 */
package com.lanvitor.android.sdk.pureshare.open.tool;

import android.content.Context;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由跳转 面板内部使用
 */

public class ProtocolHelper {

    public static void routerStartWebv(Context context, String url) {
        Map<String, Object> postcard = new HashMap<>(2);
        postcard.put("url", url);
        Router.open(context, RouteIntent.createWithParams("webv", "open", postcard));
    }

    public static void routerStartWebv(Context context, String url, String title, boolean ua) {
        Map<String, Object> postcard = new HashMap<>(6);
        postcard.put("url", url);
        postcard.put("title", title);
        postcard.put("ua", ua);
        Router.open(context, RouteIntent.createWithParams("webv", "open", postcard));
    }
}
