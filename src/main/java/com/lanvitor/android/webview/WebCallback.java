/*
 * A page request's parsed data and the call that answers it.
 */
package com.lanvitor.android.webview;

/**
 * 页面的一次请求：请求数据与回传结果
 */
public interface WebCallback<D, R> {

    D getData();

    void sendResult(R result);
}
