/*
 * Pick request parsed by Gson; maxPicCount is 0 when the page omits it.
 */
package com.lanvitor.android.webview.bean;

/**
 * 页面选图请求
 */
public class PickImageItem {
    private int maxPicCount;

    public int getMaxPicCount() {
        return maxPicCount;
    }
}
