/*
 * Keeps one car id and one share URL in static fields for the whole process; each set replaces the
 * last value, and the remove methods reset it to null, which the getters then return.
 */
package com.lanvitor.android.sdk.pureshare.open.tool;

/**
 * 点击分享时记下车源编号和链接，供分享结果回来时打点
 */
public class CacheDataUtil {
    private static String sCachedCarId;
    private static String sCachedShareUrl;

    public static void setCachedCarId(String carId) {
        sCachedCarId = carId;
    }

    public static void setCachedShareUrl(String shareUrl) {
        sCachedShareUrl = shareUrl;
    }

    public static String getCachedCarId() {
        return sCachedCarId;
    }

    public static String getCachedShareUrl() {
        return sCachedShareUrl;
    }

    public static void removeCachedCarId() {
        sCachedCarId = null;
    }

    public static void removeCachedShareUrl() {
        sCachedShareUrl = null;
    }
}
