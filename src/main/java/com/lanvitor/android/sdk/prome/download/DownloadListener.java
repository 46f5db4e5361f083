package com.lanvitor.android.sdk.prome.download;

/**
 * Hears a download, on the main thread.
 */
public interface DownloadListener {
    int PAUSE_MOBILE_NETWORK = 2;
    int PAUSE_NETWORK_ERROR = 3;
    int PAUSE_NO_SPACE = 4;

    void onStart();

    void onProgress(long progress, long total);

    void onFinish(String savePath);

    /**
     * @param reason 2 the network changed to mobile, 3 network error, 4 no space, other: interrupted
     */
    void onPause(int reason);
}
