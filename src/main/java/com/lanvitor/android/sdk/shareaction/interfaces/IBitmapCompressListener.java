/*
 * Callback that receives the compressed image bytes once compression is done.
 */
package com.lanvitor.android.sdk.shareaction.interfaces;

/**
 * 图片压缩完成
 */
public interface IBitmapCompressListener {

    void onFinished(byte[] data);
}
