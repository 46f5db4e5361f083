package com.lanvitor.tools;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The launcher's WebView engine (Robolectric's runs no page): a loaded page enters the history and
 * gets the page load callbacks (started, progress, title, finished); every script the app runs in the
 * page is kept for {@link AppDriver} to print.
 */
@Implements(WebView.class)
public class PageShadow extends ShadowWebView {
    public static final List<String> SCRIPTS = new ArrayList<>();

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadUrl(url, additionalHttpHeaders);
        if (!url.startsWith("javascript:")) {
            pushEntryToHistory(url);
        } else {
            SCRIPTS.add(url.substring("javascript:".length()));
        }
    }

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        super.evaluateJavascript(script, resultCallback);
        SCRIPTS.add(script);
    }
}
