/*
 * Lists the supported app types, each pairing a fixed key string with a token string, both read
 * through plain getters.
 */
package com.lanvitor.android.sdk.hex.data.model;

public enum AppType {

    DFC("dafengche", "YOUR_DFC_TOKEN"),
    CN("cheniu", "YOUR_CN_TOKEN"),
    TGC("destiny", "YOUR_TGC_TOKEN"),
    WB("workbench", "YOUR_WB_TOKEN"),
    POS("pos", "YOUR_POS_TOKEN");

    private final String mKey;
    private final String mToken;

    /**
     * Both values are final and set once for each constant.
     */
    AppType(String key, String token) {
        this.mKey = key;
        this.mToken = token;
    }

    public String getKey() {
        return mKey;
    }

    public String getToken() {
        return mToken;
    }
}
