package com.lanvitor.android.sdk.cuckoo.entity;

/**
 * Answer to the screenshot upload: where the server keeps the file.
 */
public class UploadFileBean {
    private String url;
}
