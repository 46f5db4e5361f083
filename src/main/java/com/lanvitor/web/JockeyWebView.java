/*
 * A WebView subclass that applies its settings on construction and hands its WebViewClient to the
 * Jockey instance from JockeyImpl.getDefault(). Page events are relayed to registered
 * WebPageListener objects. Links are handled in a fixed order: bridge URLs, then a caller's
 * UrlOverrideListener, then non-http schemes opened as intents, then decoded app-launch links,
 * then .apk links. File uploads take two steps: the chrome client stores the page's callback and
 * asks the FileChooseListener to start a chooser with IMAGE_REQUEST_CODE. The host then passes its
 * activity result to onActivityResult, which completes and clears that callback.
 */
package com.lanvitor.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jockey.Jockey;
import com.jockey.JockeyImpl;
import com.lanvitor.web.listener.ScrollListener;
import com.lanvitor.web.listener.WebPageListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class JockeyWebView extends WebView {

    private static final String LOG_TAG = JockeyWebView.class.getSimpleName();

    private Jockey jockey;
    private Context context;

    /**
     * Html5 文件上传使用的回调
     */
    private ValueCallback<Uri> fileUploadCallback;
    /**
     * Only one of these two is used, depending on the device level: the single-Uri callback below
     * API 21 and the array callback from API 21. Each holds at most one pending upload.
     */
    private ValueCallback<Uri[]> filePathCallback;

    private UrlOverrideListener shouldOverrideListener;
    private ScrollListener scrollListener;
    public FileChooseListener fileChooseListener;

    /**
     * Notified in registration order; null listeners are never added.
     */
    private List<WebPageListener> pageListeners = new ArrayList<>();

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Bridge URLs skip every rule below and return false.
            if (UrlUtils.isJockeyUrl(url)) return false;

            //用户外部定制URL拦截
            if (shouldOverrideListener != null) {
                // A caller's listener can claim any other URL by returning true, which also skips
                // the built-in rules.
                if (shouldOverrideListener.shouldOverride(webview, url)) return true;
            }

            //尝试处理其他跳转Intent，比如短信、拨号、Message、支付宝、微信、applink
            if (!UrlUtils.isHttpUrl(url)) {
                WebLog.log("startActivity:" + url);
                try {
                    Intent intent;
                    if (UrlUtils.isIntentUrl(url)) {
                        intent = toBrowsableIntent(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));
                    } else if (UrlUtils.isAndroidAppUrl(url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        intent = toBrowsableIntent(Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME));
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    }
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    WebLog.log("startActivity failed:" + url);
                    return false;
                }
            }

            if (url.contains("platformapi") && url.contains("startapp")) {
                try {
                    String[] splits = url.split("scheme=");
                    if (splits.length > 1) {
                        String alipayUrl = URLDecoder.decode(splits[1]);
                        if (alipayUrl.startsWith("alipays")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(alipayUrl));
                            context.startActivity(intent);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            WebLog.log("Url: " + url);
            // The .apk link is sent to another app, but the method still returns false, so the
            // WebView also proceeds with it.
            if (url.endsWith(".apk")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (hasPageListeners()) {
                for (WebPageListener pageListener : pageListeners) {
                    pageListener.onPageFinished(url);
                }
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            if (hasPageListeners()) {
                for (WebPageListener pageListener : pageListeners) {
                    pageListener.onPageStarted(url);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            WebLog.log("errorCode: " + errorCode + "   description: " + description + "   failingUrl: " + failingUrl);
            // Stops the rest of the load before the listeners are told of the error.
            stopLoading();
            if (hasPageListeners()) {
                for (WebPageListener pageListener : pageListeners) {
                    pageListener.onReceivedError(errorCode, description, failingUrl);
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            // When an interceptor is set, it decides every request; returning null from it lets
            // the WebView load the resource normally.
            if (resourceInterceptor != null) {
                return resourceInterceptor.intercept(webView, url);
            } else {
                return super.shouldInterceptRequest(webView, url);
            }
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String webTitle) {
            super.onReceivedTitle(view, webTitle);
            if (webTitle == null) {
                webTitle = "";
            } else {
                if (("http://" + webTitle).equals(view.getUrl()) || webTitle.equals(view.getUrl())) {
                    webTitle = "";
                }
            }
            if (hasPageListeners()) {
                for (WebPageListener pageListener : pageListeners) {
                    pageListener.onReceivedTitle(webTitle);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (hasPageListeners()) {
                for (WebPageListener pageListener : pageListeners) {
                    pageListener.onProgressChanged(newProgress);
                }
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String msg = consoleMessage.message();
            if (!TextUtils.isEmpty(msg)) {
                Log.d(LOG_TAG, "ConsoleMessage: " + msg);
            }
            // Returning true marks every message as handled; non-empty ones are logged under this
            // class's tag.
            return true;
        }

        //For Android API < 5.0
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
            // Overwrites any pending callback without answering it, unlike onShowFileChooser.
            fileUploadCallback = uploadMsg;
            requestFileChooser();
        }

        //For Android API >= 5.0
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Answers a still-pending request with null before storing the new one, so the page's
            // earlier chooser call completes.
            if( JockeyWebView.this.filePathCallback != null ) {
                JockeyWebView.this.filePathCallback.onReceiveValue(null);
            }
            JockeyWebView.this.filePathCallback = filePathCallback;
            requestFileChooser();
            // True tells the WebView that the app will deliver a result through the callback.
            return true;
        }


    };

    public JockeyWebView(Context context) {
        super(context);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        this.context = context;
        configureSettings();
        initJockey();
    }

    public void setOnShouldOverrideUrlLoadingListener(UrlOverrideListener listener) {
        shouldOverrideListener = listener;
    }

    public void setOnScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setChooseFileListener(FileChooseListener listener) {
        fileChooseListener = listener;
    }

    public Jockey getJockey() {
        return jockey;
    }

    public void addPageListener(WebPageListener listener) {
        if (listener != null) {
            pageListeners.add(listener);
        }
    }

    /**
     * The WebViewClient is given to Jockey, which then configures this view; the client is not set
     * on the view directly here.
     */
    private void initJockey() {
        jockey = JockeyImpl.getDefault();
        jockey.setWebViewClient(webViewClient);
        jockey.configure(this);
    }

    /**
     * Enables JavaScript, DOM and database storage, gesture zoom without on-screen controls, and a
     * wide-viewport single-column layout. It also installs the chrome client that feeds page
     * listeners and file choosers.
     */
    private void configureSettings() {
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, HTTPS pages may load some plain HTTP content under compatibility mode.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // From API 16, scripts in file: pages cannot read other files or other origins, while
            // file access itself stays on.
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            webSettings.setAllowContentAccess(true);
        }
        setWebChromeClient(webChromeClient);
        requestFocus();
    }

    private void requestFileChooser() {
        if (fileChooseListener != null) {
            // Without a listener nothing happens, and the stored callback stays pending until the
            // next chooser request.
            fileChooseListener.onChooserRequested(IMAGE_REQUEST_CODE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // From API 21, filePathCallback gets the chosen data string, or null when cancelled or
        // empty. Older levels give fileUploadCallback the result of data.getData(). Both branches
        // clear the callback afterwards so a later chooser starts fresh, and other request codes
        // are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if( requestCode == IMAGE_REQUEST_CODE ) {
                Uri[] results = null;
                if( filePathCallback == null ) {
                    return;
                }else{
                    if( data != null && resultCode == Activity.RESULT_OK ) {
                        if( data.getDataString() != null ) {
                            results = new Uri[]{Uri.parse(data.getDataString())};
                        } else {
                            results = null;
                        }
                    }
                    filePathCallback.onReceiveValue(results);
                    filePathCallback = null;
                }
            }
        } else {
            if( requestCode == IMAGE_REQUEST_CODE ) {
                if( fileUploadCallback == null ) {
                    return;
                }
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                fileUploadCallback.onReceiveValue(result);
                fileUploadCallback = null;
            }
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(x, y, oldX, oldY);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Listeners are dropped once the view is destroyed, so the view no longer holds them.
        pageListeners.clear();
    }

    private boolean hasPageListeners() {
        return pageListeners != null && pageListeners.size() > 0;
    }

    /**
     * Adds the browsable category and clears any explicit component and, from API 15, the
     * selector, so the URL can only open activities that declare themselves browsable.
     */
    private static Intent toBrowsableIntent(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setSelector(null);
        }
        return intent;
    }

    /**
     * The host should start its chooser with this code and pass it back to onActivityResult; other
     * codes are ignored there.
     */
    public static final int IMAGE_REQUEST_CODE = 10087;
    /**
     * When null, requests fall back to the default WebViewClient behaviour.
     */
    public ResourceInterceptor resourceInterceptor;


    /**
     * Called when a page asks for a file; the implementer starts a chooser with the given request
     * code.
     */
    public interface FileChooseListener {
        void onChooserRequested(int requestCode);
    }

    public interface ResourceInterceptor {
        WebResourceResponse intercept(WebView view, String url);
    }
}
