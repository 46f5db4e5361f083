/*
 * Stand-in for JockeyJS's Android side (see Jockey.java): the bridge of one WebView.
 */
package com.jockey;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class JockeyImpl implements Jockey {
    private static final String SCHEME = "jockey";
    private static final Gson GSON = new Gson();

    private final Map<String, JockeyHandler> handlers = new HashMap<>();
    private WebViewClient client = new WebViewClient();
    private int sent;

    public static Jockey getDefault() {
        return new JockeyImpl();
    }

    @Override
    public void on(String type, JockeyHandler handler) {
        handlers.put(type, handler);
    }

    @Override
    public void send(String type, WebView toWebView, Object payload) {
        run(toWebView, "Jockey.trigger(" + GSON.toJson(type) + ", " + (++sent) + ", " + GSON.toJson(payload) + ")");
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.client = client;
    }

    @Override
    public void configure(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BridgeClient());
    }

    /** jockey://EVENT/ID?PAYLOAD from the page. */
    private boolean receive(final WebView webView, String url) {
        Uri uri = Uri.parse(url);
        if (!SCHEME.equals(uri.getScheme())) {
            return false;
        }
        String type = uri.getHost();
        final String id = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
        String payload = uri.getQuery();
        JockeyHandler handler = handlers.get(type);
        if (handler != null) {
            handler.perform(payload == null || payload.isEmpty() ? "{}" : payload, new JockeyHandler.Callback() {
                @Override
                public void respond(Object result) {
                    run(webView, "Jockey.triggerCallback(" + GSON.toJson(id) + ", " + GSON.toJson(result) + ")");
                }
            });
        }
        return true;
    }

    private static void run(WebView webView, String script) {
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }

    /** Takes the page's messages and hands every other call on to the client set. */
    private class BridgeClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return receive(view, url) || client.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            client.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            client.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            client.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return client.shouldInterceptRequest(view, url);
        }
    }
}
