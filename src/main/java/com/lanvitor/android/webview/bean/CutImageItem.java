package com.lanvitor.android.webview.bean;

/**
 * 裁剪图片（页面未传字段）
 */
public class CutImageItem {
}
