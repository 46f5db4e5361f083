/*
 * Stand-in for JockeyJS's Android side (com.jockey, not served by a registry): the bridge between a
 * page and the app. Messages pass over the WebView's URL loading: the page loads
 * jockey://EVENT/ID?PAYLOAD (PAYLOAD: URL-encoded JSON) and the app answers by running
 * Jockey.triggerCallback("ID", RESULT) or Jockey.trigger("EVENT", PAYLOAD) in the page.
 */
package com.jockey;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public interface Jockey {

    /** Handles the page's events of this type (one handler per type, the last wins). */
    void on(String type, JockeyHandler handler);

    /** Sends an event to the page. */
    void send(String type, WebView toWebView, Object payload);

    /** The client that gets every call that is no Jockey message. */
    void setWebViewClient(WebViewClient client);

    /** Installs the bridge on the WebView. */
    void configure(WebView webView);
}
