/*
 * Read-only holder of one copywriting string; no setter assigns it.
 */
package com.lanvitor.android.sdk.pureshare.model;

/**
 * 服务端按场景返回的分享文案
 */
public class ShareCopyWrite {
    private String copywriting;

    public String getCopywriting() {
        return copywriting;
    }
}
