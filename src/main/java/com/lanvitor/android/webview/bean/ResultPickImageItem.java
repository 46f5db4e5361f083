/*
 * Answer to a pick request: a maximum count and a URL list, both fixed at construction and without
 * getters.
 */
package com.lanvitor.android.webview.bean;

import java.util.List;

/**
 * 选图结果
 */
public class ResultPickImageItem {
    private int maxPicCount;
    private List<String> urls;

    public ResultPickImageItem(int maxPicCount, List<String> urls) {
        this.maxPicCount = maxPicCount;
        this.urls = urls;
    }
}
