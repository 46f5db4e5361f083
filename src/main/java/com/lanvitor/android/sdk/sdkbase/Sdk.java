/*
 * Static holder for the host's HostInfo, LazyPattern and optional host override, all set by init.
 * init reads the override from the assets file and registers an ActivityEventBridge, so activity
 * events reach the delegate from then on. The volatile fields make values set in init visible to
 * other threads.
 */
package com.lanvitor.android.sdk.sdkbase;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * SDK 各模块共用的宿主信息；宿主在 Application.onCreate 最先调用 {@link #init}
 */
public final class Sdk {
    private static final String TAG = "Sdk";
    /** 宿主的服务器设置：{"host": "scheme://host:port"}，各模块的服务器地址都指向它 */
    private static final String SETTINGS_ASSET = "sdk.json";

    private static volatile HostInfo sHostInfo;
    private static volatile LazyPattern sLazyPattern;
    private static volatile String sHostOverride;

    private Sdk() {
    }

    public static void init(HostInfo hostInfo, LazyPattern lazyPattern) {
        sHostInfo = hostInfo;
        sLazyPattern = lazyPattern;
        // A missing or malformed file leaves the override null, so URLs are used as configured.
        sHostOverride = readHostOverride(hostInfo);
        hostInfo.getApplication().registerActivityLifecycleCallbacks(new ActivityEventBridge());
    }

    public static HostInfo getHostInfo() {
        return sHostInfo;
    }

    public static LazyPattern getLazyPattern() {
        return sLazyPattern;
    }

    static String getHostOverride() {
        return sHostOverride;
    }

    private static String readHostOverride(HostInfo hostInfo) {
        InputStream in = null;
        try {
            in = hostInfo.getApplication().getAssets().open(SETTINGS_ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // A file without a host key also gives null.
            return new JSONObject(out.toString("UTF-8")).optString("host", null);
        } catch (Exception e) {
            Log.i(TAG, "no " + SETTINGS_ASSET + ": " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
