/*
 * Menu item parsed by Gson from a menu event's payload; fields stay null or 0 when absent.
 */
package com.lanvitor.android.webview.bean;

/**
 * 导航栏菜单项
 */
public class MenuItem {
    private String title;
    private String iconUrl;
    private int iconRes;

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconRes() {
        return iconRes;
    }
}
