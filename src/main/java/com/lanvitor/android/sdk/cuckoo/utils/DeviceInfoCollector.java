/*
 * Gathers battery, storage, memory, network, screen and build facts for a feedback report. The
 * instance getters read through the application context that the constructor keeps, so holding a
 * collector does not hold an activity. The static getNetType and getRealScreenSize take any
 * context and are used by other classes too.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Reads the device's state for a feedback.
 */
public class DeviceInfoCollector {

    /**
     * Bytes per megabyte, used by the integer divisions in getDisk and getRam.
     */
    private static final long MB = 1024 * 1024;
    private final Context context;

    public DeviceInfoCollector(Context context) {
        this.context = context.getApplicationContext();
    }

    public BatterInfo getBatterInfo() {
        BatterInfo info = new BatterInfo();
        // With a null receiver, this only returns the last sticky battery broadcast and registers
        // nothing.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Percent from level and scale: a level of 45 on a scale of 50 gives 90, and a missing
            // level or a bad scale gives -1.
            info.batteryLevel = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // Full counts as charging; any other status, unknown included, is reported as
            // unplugged.
            info.batteryStatus = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL ? "charging" : "unplugged";
        }
        return info;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceName() {
        return Build.DEVICE;
    }

    /**
     * 可用/总共 (MB)
     */
    public String getDisk() {
        StatFs statFs = new StatFs(context.getFilesDir().getAbsolutePath());
        // Measures the partition that holds the app's files directory, truncated to whole MB on
        // both sides.
        return statFs.getAvailableBytes() / MB + "/" + statFs.getTotalBytes() / MB;
    }

    /**
     * 可用/总共 (MB)
     */
    public String getRam() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // availMem and totalMem are in bytes, and the integer division drops any fraction.
        return memoryInfo.availMem / MB + "/" + memoryInfo.totalMem / MB;
    }

    public String getNetworkType() {
        switch (getNetType(context)) {
            case 1:
                return "WIFI";
            case 2:
                return "MOBILE";
            default:
                return "NONE";
        }
    }

    public String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    public String getScreenResolution() {
        Point size = getRealScreenSize(context);
        // The real size includes the areas of the system bars, so it can be larger than the app's
        // window.
        return size.x + "x" + size.y;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return 1 Wi-Fi, 2 移动网络, 0 无网络
     */
    public static int getNetType(Context context) {
        // A missing connectivity service and a network that is not connected both give 0; any
        // connected type other than Wi-Fi counts as 2.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static Point getRealScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size;
    }

    public static class BatterInfo {
        /**
         * These defaults are kept when the battery broadcast is missing.
         */
        public int batteryLevel = -1;
        public String batteryStatus = "unknown";
    }
}
