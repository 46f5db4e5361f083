/*
 * Sends one blocking GET to the upgrade address, with the app's name, version code, version name
 * and platform appended as query parameters, and reads the JSON envelope. An unparsable address, a
 * non-2xx status or a code other than 200 surfaces as IOException; a missing code counts as 0.
 * When data is absent or JSON null, the result is null, meaning no newer version; otherwise Gson
 * maps data onto UpgradeInfo. Malformed JSON throws Gson's unchecked exceptions instead, which
 * CheckProcess still catches.
 */
package com.lanvitor.android.sdk.prome.impl;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.check.CheckPolicy;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the upgrade server for the newest version above the app's ({code,msg,data} answer; data
 * is empty when there is none).
 */
public class HttpCheckPolicy implements CheckPolicy {

    /**
     * One client is shared by every instance, so connections and threads are pooled across checks.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String upgradeUrl;

    public HttpCheckPolicy(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    @Override
    public UpgradeInfo check() throws IOException {
        HttpUrl url = HttpUrl.parse(upgradeUrl);
        if (url == null) {
            throw new IOException("升级地址错误: " + upgradeUrl);
        }
        url = url.newBuilder()
                .addQueryParameter("appName", Prome.config.getAppName())
                .addQueryParameter("versionCode", String.valueOf(Prome.config.getVersionCode()))
                .addQueryParameter("versionName", Prome.config.getVersionName())
                .addQueryParameter("platform", "android")
                .build();
        Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            JsonObject body = new JsonParser().parse(response.body().string()).getAsJsonObject();
            int code = body.has("code") ? body.get("code").getAsInt() : 0;
            if (code != 200) {
                throw new IOException(body.has("msg") ? body.get("msg").getAsString() : "code " + code);
            }
            JsonElement data = body.get("data");
            return data == null || data.isJsonNull() ? null : new Gson().fromJson(data, UpgradeInfo.class);
        } finally {
            // Runs on every path, the thrown IOExceptions included, releasing the connection back
            // to the shared pool.
            response.close();
        }
    }
}
