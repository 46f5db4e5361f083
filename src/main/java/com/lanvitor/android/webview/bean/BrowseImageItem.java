/*
 * Browse request filled by Gson from the page payload; absent fields stay null, 0 or false.
 */
package com.lanvitor.android.webview.bean;

import java.util.List;

/**
 * 页面浏览图片请求
 */
public class BrowseImageItem {
    private List<String> pics;
    private int index;
    private boolean deleteEnable;

    public List<String> getPics() {
        return pics;
    }

    public int getIndex() {
        return index;
    }

    public boolean isDeleteEnable() {
        return deleteEnable;
    }
}
