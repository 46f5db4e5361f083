package com.lanvitor.android.sdk.network;

import okhttp3.OkHttpClient;

/**
 * 共享 OkHttpClient 创建时对其 Builder 的配置钩子
 */
public interface OnConfig {
    void onOkHttpConfig(OkHttpClient.Builder builder);
}
