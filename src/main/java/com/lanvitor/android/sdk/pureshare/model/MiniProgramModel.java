/*
 * Plain mutable holder for mini program share data: title, description, image and web page URLs,
 * user name, path and a test flag, set field by field with no checks.
 */
package com.lanvitor.android.sdk.pureshare.model;

/**
 * 分享面板里的小程序数据
 */
public class MiniProgramModel {
    /**
     * Every field starts as null (false for the flag) and getters return exactly what was set, so
     * a caller must fill the fields it relies on.
     */
    private String title;
    private String description;
    private String imgUrl;
    private String webpageUrl;
    private String userName;
    private String path;
    private boolean miniProgramTest;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isMiniProgramTest() {
        return miniProgramTest;
    }

    public void setMiniProgramTest(boolean miniProgramTest) {
        this.miniProgramTest = miniProgramTest;
    }
}
