/*
 * Public-field holder of mini program share values; the two boolean getters just return their
 * fields, which stay false unless set.
 */
package com.lanvitor.android.sdk.pureshare.open.model;

/**
 * 路由参数 miniProgramProps 的 JSON
 */
public class MiniProgramData {
    public String miniTitle;
    public String miniDesc;
    public String hdImageURLString;
    public String miniURLString;
    public String userName;
    public String path;
    public boolean miniProgramTest;
    /** 是否已绑定小程序 */
    public boolean isMiniAppBinded;
    /** 是否开放小程序分享入口 */
    public boolean isEntranceOpened;

    public boolean isMiniAppBinded() {
        return isMiniAppBinded;
    }

    public boolean isEntranceOpened() {
        return isEntranceOpened;
    }
}
