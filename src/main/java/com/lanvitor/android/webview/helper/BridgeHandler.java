/*
 * Single-method callback that receives a BridgeResponder typed by T.
 */
package com.lanvitor.android.webview.helper;

import com.lanvitor.android.webview.BridgeResponder;

/**
 * 处理页面对一个 Bridge 的调用
 */
public interface BridgeHandler<T> {

    void handle(BridgeResponder<T, Object> responder);
}
