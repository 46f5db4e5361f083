/*
 * Reports whether a local page bundle exists, by testing for index.html as a regular file directly
 * under the app's files directory.
 */
package com.lanvitor.android.webview.helper;

import android.content.Context;

import java.io.File;

/**
 * 本地页面包：解压在 files 目录下（FileDownloader），入口页为 index.html
 */
public class LocalResourceManager {
    public static final String ENTRY_PAGE = "index.html";

    private final Context context;

    private LocalResourceManager(Context context) {
        // Keeps the application context, so an Activity passed in is not retained.
        this.context = context.getApplicationContext();
    }

    /** 只读 files 目录，不必缓存 */
    public static LocalResourceManager getInstance(Context context) {
        return new LocalResourceManager(context);
    }

    /**
     * 是否已有解压好的本地页面包
     */
    public boolean hasLocalResources() {
        return new File(context.getFilesDir(), ENTRY_PAGE).isFile();
    }
}
