/*
 * Getter-only holder for mini program share fields. With no setters and no value constructor, each
 * field starts as null or false and must be filled by whatever builds the object.
 */
package com.lanvitor.android.sdk.shareaction.model;

/**
 * 路由 WechatSharer 的 miniProgramProps JSON
 */
public class MiniProgramModel {
    private String miniTitle;
    private String miniDesc;
    /**
     * Kept as text; nothing here parses or checks these URLs.
     */
    private String hdImageURLString;
    private String miniURLString;
    private String userName;
    private String path;
    private boolean miniProgramTest;

    public String getMiniTitle() {
        return miniTitle;
    }

    public String getMiniDesc() {
        return miniDesc;
    }

    public String getHdImageURLString() {
        return hdImageURLString;
    }

    public String getMiniURLString() {
        return miniURLString;
    }

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public boolean isMiniProgramTest() {
        return miniProgramTest;
    }
}
