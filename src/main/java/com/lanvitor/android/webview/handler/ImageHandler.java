/*
 * Receives the page's image events from TowerFragment, one method per event name, each with a
 * WebCallback whose data is the parsed request bean. An implementation answers by calling
 * sendResult with the matching result bean; the cut request and result carry no fields.
 */
package com.lanvitor.android.webview.handler;

import com.lanvitor.android.webview.WebCallback;
import com.lanvitor.android.webview.bean.BrowseImageItem;
import com.lanvitor.android.webview.bean.CutImageItem;
import com.lanvitor.android.webview.bean.PickImageItem;
import com.lanvitor.android.webview.bean.ResultBrowseImageItem;
import com.lanvitor.android.webview.bean.ResultCutImageItem;
import com.lanvitor.android.webview.bean.ResultPickImageItem;

/**
 * 页面的图片请求（选图、浏览、裁剪）
 */
public interface ImageHandler {

    void onPickPics(WebCallback<PickImageItem, ResultPickImageItem> callback);

    void onBrowsePics(WebCallback<BrowseImageItem, ResultBrowseImageItem> callback);

    void onCutPic(WebCallback<CutImageItem, ResultCutImageItem> callback);
}
