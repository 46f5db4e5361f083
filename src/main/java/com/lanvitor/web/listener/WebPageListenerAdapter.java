/*
 * Implements every WebPageListener callback as a no-op, so a listener registered through
 * JockeyWebView.addPageListener overrides only the events it needs.
 */
package com.lanvitor.web.listener;

/**
 * Callback for page status changes.
 */
public abstract class WebPageListenerAdapter implements WebPageListener{

    @Override
    public void onProgressChanged(int newProgress) {

    }

    @Override
    public void onReceivedError(int errorCode, String description, String url) {

    }

    @Override
    public void onPageStarted(String url) {

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void onPageFinished(String url) {

    }
}
