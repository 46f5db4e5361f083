/*
 * Receives an image load result: the URL and bitmap on success, or the exception on failure.
 */
package com.lanvitor.android.sdk.shareaction;

import android.graphics.Bitmap;

public interface LoadPicCallBack {
    void onLoadImgSuccess(String url, Bitmap resource);
    void onLoadFail(Exception e);
}
