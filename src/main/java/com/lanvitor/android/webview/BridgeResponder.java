package com.lanvitor.android.webview;

/**
 * 页面对一个 Bridge 的调用：请求数据与应答
 */
public interface BridgeResponder<D, R> {

    D getData();

    void respond(R result);
}
