/*
 * String prefix tests that JockeyWebView uses to route links; isHttpUrl ignores case and also
 * matches https, while the other tests are case-sensitive.
 */
package com.lanvitor.web;

final class UrlUtils {

    static boolean isEmpty(String url) {
        return (url == null || url.equals("") || url.length() < 1);
    }

    static boolean isJockeyUrl(String url) {
        return url.startsWith("jockey://");
    }

    static boolean isIntentUrl(String url) {
        return url.startsWith("intent://");
    }

    static boolean isAndroidAppUrl(String url) {
        return url.startsWith("android-app://");
    }

    static boolean isHttpUrl(String url) {
        return !isEmpty(url) && url.length() >= 2 && url.toLowerCase().startsWith("http");
    }
}
