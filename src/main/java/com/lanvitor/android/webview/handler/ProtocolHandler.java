/*
 * Receives the page's protocol events from TowerFragment, with the url field as path and the whole
 * payload as data, and names the activity that openWebPage starts.
 */
package com.lanvitor.android.webview.handler;

import com.lanvitor.android.webview.WebCallback;

import java.util.Map;

/**
 * 页面的协议请求
 */
public interface ProtocolHandler {

    void handleProtocolForResult(String path, WebCallback<Map, Object> callback);

    void handleProtocol(String path, WebCallback<Map, Object> callback);

    /** 打开新页面所用的界面 */
    Class<?> getWebActivityClass();
}
