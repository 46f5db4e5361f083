/*
 * Process-wide singleton that reads device facts from Android: network kind, a stable device id,
 * OS and kernel version, screen size and density, model, brand, the wlan0 hardware address and the
 * carrier name. Only the device id is cached; every other getter reads the system again on each
 * call. Getters that take a Context use it to reach system services or resources. Network, kernel,
 * hardware-address and carrier lookups return a constant or an empty string instead of null when
 * the source is missing.
 */
package com.lanvitor.android.sdk.dataupload.collect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息
 */
public final class InformationCollector {
    /** 网络类型：无网络、WiFi、移动网络、其他 */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    private static final InformationCollector INSTANCE = new InformationCollector();
    /**
     * Set once by the first getDeviceId call and guarded by that method's lock.
     */
    private String deviceId;

    private InformationCollector() {
    }

    public static InformationCollector getInstance() {
        return INSTANCE;
    }

    /**
     * An active network that is present but not connected counts as NONE. Connected types other
     * than WiFi and mobile, such as ethernet, map to OTHER.
     */
    public int getNetworkIntType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_OTHER;
    }

    /**
     * ANDROID_ID；取不到时用一个保存在本机的随机 id
     */
    @SuppressLint("HardwareIds")
    public synchronized String getDeviceId(Context context) {
        // Because the method is synchronized and checks for null here, concurrent first calls
        // resolve the id only once.
        if (deviceId == null) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // When ANDROID_ID is null or empty, a random UUID without dashes (32 hex characters)
            // is stored in the dataupload prefs, so later process starts return the same id.
            if (TextUtils.isEmpty(id)) {
                SharedPreferences prefs = context.getSharedPreferences("dataupload", Context.MODE_PRIVATE);
                id = prefs.getString("deviceId", null);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    // apply writes to disk in the background; the id is already in memory for this
                    // call.
                    prefs.edit().putString("deviceId", id).apply();
                }
            }
            deviceId = id;
        }
        return deviceId;
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width comes first, then height, as currently reported, so 1080 by 1920 pixels gives
        // 1080x1920.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getKernelVersion() {
        String version = System.getProperty("os.version");
        return version == null ? "" : version;
    }

    /**
     * WiFi 网卡的 MAC，没有时为空串
     */
    public String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                // Only the interface named wlan0 that has a readable hardware address is used; all
                // others are skipped.
                if ("wlan0".equals(networkInterface.getName()) && mac != null) {
                    StringBuilder builder = new StringBuilder();
                    for (byte b : mac) {
                        if (builder.length() > 0) {
                            builder.append(':');
                        }
                        // %02X prints each byte as two uppercase hex digits, negative bytes
                        // included, so a 6-byte address becomes 17 characters with the colons.
                        builder.append(String.format("%02X", b));
                    }
                    return builder.toString();
                }
            }
        } catch (Exception ignored) {
            // no interfaces to read
        }
        // Reached when there is no usable wlan0 entry or when listing the interfaces threw.
        return "";
    }

    public String getNetworkOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getNetworkOperatorName();
        return operator == null ? "" : operator;
    }
}
