/*
 * Answer to a browse request, holding one picture index set at construction.
 */
package com.lanvitor.android.webview.bean;

/**
 * 被删除图片的下标
 */
public class ResultBrowseImageItem {
    private int index;

    public ResultBrowseImageItem(int index) {
        this.index = index;
    }
}
