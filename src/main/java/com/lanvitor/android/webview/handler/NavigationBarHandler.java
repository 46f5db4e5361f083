/*
 * Receives navigation-bar events and page load state from TowerFragment. Each menu setter returns
 * the view to make clickable: a non-null view gets a listener that answers the page, and null
 * leaves the page unanswered. The view returned by showCloseButton is left untouched.
 */
package com.lanvitor.android.webview.handler;

import android.view.View;
import android.widget.ImageView;

import com.lanvitor.android.webview.bean.MenuItem;

/**
 * 导航栏：页面的设置与加载进度。返回的 View 由容器设置点击事件
 */
public interface NavigationBarHandler {

    void setTitle(String title);

    void loadImage(ImageView imageView, String url);

    View setNavigationMenu(MenuItem menuItem);

    void hideNavigation();

    View showCloseButton();

    void hideCloseButton();

    View setShareMenu(MenuItem menuItem);

    void hideShareMenu();

    View setMoreMenu(MenuItem menuItem);

    void hideMoreMenu();

    void onPageStarted(String url);

    void onProgressChanged(int progress);

    void onPageFinished(String url);

    void onReceivedError(String url, int errorCode, String description);
}
