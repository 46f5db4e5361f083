package com.lanvitor.web.listener;

/**
 * This listener provide scroll callback for JockeyWebView
 */
public interface ScrollListener {

    void onScrollChanged(int l, int t, int oldl, int oldt);

}
