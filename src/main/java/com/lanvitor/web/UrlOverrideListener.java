/*
 * Lets a caller claim a URL before JockeyWebView's built-in link handling runs.
 */
package com.lanvitor.web;

import android.webkit.WebView;

public interface UrlOverrideListener {
    public boolean shouldOverride(WebView view, String url);
}
