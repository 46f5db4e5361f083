package com.lanvitor.apps.workbench.rnmodules.download;

import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.net.URL;
import java.util.Map;

public class DownloadTask {
    public ReadableMap params;

    public ResultListener resultListener;
    public ProgressListener progressListener;
    public HeadersListener headersListener;

    public URL url;
    public float progress;
    public File file;

    public interface HeadersListener {

        /**
         * 返回response http头
         *
         * @param statusCode    http 状态code
         * @param contentLength 文件大小
         * @param headers       http头信息
         */
        void onHeaders(int statusCode, int contentLength, Map<String, String> headers);
    }

    public interface ProgressListener {

        /**
         * 回调下载进度
         *
         * @param progress      下载的进度
         * @param contentLength 文件大小
         */
        void onProgress(int progress, int contentLength);
    }

    public interface ResultListener {

        /**
         * 文件下载回调
         *
         * @param res 下载结果
         */
        void onResult(DownloadResult res);
    }
}
