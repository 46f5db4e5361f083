/*
 * Holds one download's address, location, status and byte counts, with no logic beyond joining
 * paths. For path /sdcard/dl and name app.apk, the target is /sdcard/dl/app.apk and the info file
 * is /sdcard/dl/app.apk.info.
 */
package com.lanvitor.android.sdk.prome.model;

import java.io.File;

/**
 * A download and its progress, kept in an info file beside the target so it can resume.
 */
public class FileDownloadModel {

    /**
     * A fresh model reads 0 here, so FileDownloadRunnable ignores any existing file for it.
     */
    public static final int STATUS_NEW = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_PAUSED = 3;

    private String url;
    private String fileName;
    private String path;
    private int status;
    /**
     * Bytes written as of the last save; FileDownloadRunnable resumes from the target file's
     * length instead.
     */
    private long downloaded;
    /**
     * -1 when the server gave no length.
     */
    private long total;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getTargetFilePath() {
        return path + File.separator + fileName;
    }

    public String getInfoFilePath() {
        return getTargetFilePath() + ".info";
    }
}
