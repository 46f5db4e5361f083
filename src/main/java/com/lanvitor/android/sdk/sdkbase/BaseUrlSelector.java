/*
 * Holds four environment URLs set through Builder. On each select call it picks one by the build
 * type in Sdk's HostInfo, falling back to the production URL when the pick is empty. rewriteHost
 * then swaps in Sdk's host override, if one was read, keeping path and query.
 */
package com.lanvitor.android.sdk.sdkbase;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 按宿主的 {@link BuildType} 选择服务器地址
 */
public final class BaseUrlSelector {
    private final String prodUrl;
    private final String preUrl;
    private final String testUrl;
    private final String devUrl;

    private BaseUrlSelector(Builder builder) {
        prodUrl = builder.prodUrl;
        preUrl = builder.preUrl;
        testUrl = builder.testUrl;
        devUrl = builder.devUrl;
    }

    /**
     * 当前构建类型的地址；未设置时 TEST 退回 DEV，其余退回 PROD。
     * 配置了宿主地址（assets/sdk.json 的 host）时，地址的协议和主机换成它，路径保留。
     */
    public String select() {
        String url;
        // Read on every call, so Sdk.init must have run first.
        switch (Sdk.getHostInfo().getBuildType()) {
            case DEV:
                url = devUrl;
                break;
            case TEST:
                // If both TEST and DEV are empty, the check below gives PROD.
                url = TextUtils.isEmpty(testUrl) ? devUrl : testUrl;
                break;
            case PRE:
                url = preUrl;
                break;
            default:
                url = prodUrl;
                break;
        }
        // May still be null when prodUrl was never set; rewriteHost passes null through.
        if (TextUtils.isEmpty(url)) {
            url = prodUrl;
        }
        return rewriteHost(url);
    }

    private static String rewriteHost(String url) {
        String host = Sdk.getHostOverride();
        if (TextUtils.isEmpty(host) || url == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        String query = uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery();
        return host.replaceAll("/+$", "") + path + query;
    }

    public static class Builder {
        private String prodUrl;
        private String preUrl;
        private String testUrl;
        private String devUrl;

        public Builder() {
        }

        public Builder setProdUrl(String prodUrl) {
            this.prodUrl = prodUrl;
            return this;
        }

        public Builder setPreUrl(String preUrl) {
            this.preUrl = preUrl;
            return this;
        }

        public Builder setTestUrl(String testUrl) {
            this.testUrl = testUrl;
            return this;
        }

        public Builder setDevUrl(String devUrl) {
            this.devUrl = devUrl;
            return this;
        }

        public BaseUrlSelector build() {
            return new BaseUrlSelector(this);
        }
    }
}
