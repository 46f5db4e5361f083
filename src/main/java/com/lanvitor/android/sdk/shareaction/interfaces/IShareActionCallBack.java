/*
 * Callback reporting a share outcome: completed, failed with a message, or cancelled.
 */
package com.lanvitor.android.sdk.shareaction.interfaces;

/**
 * 分享结果
 */
public interface IShareActionCallBack {

    void onComplete();

    void onError(String error);

    void onCancel();
}
