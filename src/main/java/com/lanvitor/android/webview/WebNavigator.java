/*
 * Handles back for a web screen: goBack steps back in the web view's history and finishes the
 * activity only when no history is left.
 */
package com.lanvitor.android.webview;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 页面的返回：先退回页面历史，没有历史时关闭界面
 */
public class WebNavigator {
    private final Activity activity;
    private final WebView webView;

    public WebNavigator(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }
}
