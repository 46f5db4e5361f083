/*
 * Static entry for the share panel: returns the share engine's context, sends panel events through
 * BuryManager with no extra data, and lazily builds one host provider from the assets host config.
 */
package com.lanvitor.android.sdk.pureshare;

import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.android.sdk.pureshare.open.tool.BuryManager;
import com.lanvitor.android.sdk.pureshare.open.tool.RetrofitFactory;
import com.lanvitor.android.sdk.shareaction.ShareEngine;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * 分享面板 SDK 的入口：上下文、服务地址和面板打点
 */
public class ShareSocial {

    /**
     * 服务地址配置：assets 里的 share_host.json（siteHost、h5PageHost），没有时用 HostProvider 按构建类型给的地址
     */
    private static final String HOST_CONFIG = "share_host.json";

    private static RetrofitFactory.HostProvider sHostProvider;

    public static Context getContext() {
        return ShareEngine.getContext();
    }

    /**
     * Synchronized so concurrent first calls build only one provider; the asset is read only on
     * that first call.
     */
    public static synchronized RetrofitFactory.HostProvider getHostProvider() {
        if (sHostProvider == null) {
            sHostProvider = new ConfiguredHostProvider(readHostConfig());
        }
        return sHostProvider;
    }

    public static void onBury(String action) {
        BuryManager.bury(action, null);
    }

    private static JSONObject readHostConfig() {
        try {
            InputStream in = getContext().getAssets().open(HOST_CONFIG);
            try {
                // The \A delimiter makes next() return the whole stream as one token; an empty
                // file gives "{}".
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                return new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A missing asset or invalid JSON yields an empty object, so every lookup falls back
            // to the base provider.
            return new JSONObject();
        }
    }

    private static class ConfiguredHostProvider extends RetrofitFactory.HostProvider {
        private final JSONObject mConfig;

        ConfiguredHostProvider(JSONObject config) {
            mConfig = config;
        }

        @Override
        public String getSiteHost() {
            String host = mConfig.optString("siteHost");
            // optString returns an empty string for a missing key, so both absent and empty values
            // use the base provider's host.
            return TextUtils.isEmpty(host) ? super.getSiteHost() : host;
        }

        @Override
        public String getH5PageHost() {
            String host = mConfig.optString("h5PageHost");
            return TextUtils.isEmpty(host) ? super.getH5PageHost() : host;
        }
    }
}
