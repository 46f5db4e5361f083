package com.lanvitor.web.listener;

/**
 * Callback for page status changes.
 */
public interface WebPageListener {

    /**
     * Page progress changed.
     * @param newProgress The page new progress.
     */
    public void onProgressChanged(int newProgress);


    /**
     * Page load error.
     * @param errorCode The error code.
     */
    public void onReceivedError(int errorCode, String description, String failingUrl);


    /**
     * Page started loading.
     * @param url The page url.
     */
    public void onPageStarted(String url);

    /**
     * Page title received.
     * @param title Current page title.
     */
    public void onReceivedTitle(String title);

    /**
     * Page loading finished.
     * @param url The page url.
     */
    public void onPageFinished(String url);

}
