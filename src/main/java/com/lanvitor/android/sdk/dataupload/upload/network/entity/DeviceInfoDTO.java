/*
 * Builds the device information sent by UploadService.deviceInfo, as a string map that becomes
 * query parameters. The constructor reads host-app data from Sdk, channel and edition from
 * UploadManager, and device data from InformationCollector, storing each value as a string.
 */
package com.lanvitor.android.sdk.dataupload.upload.network.entity;

import android.content.Context;
import android.os.SystemClock;

import com.lanvitor.android.sdk.dataupload.collect.InformationCollector;
import com.lanvitor.android.sdk.dataupload.upload.UploadManager;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.util.HashMap;

public final class DeviceInfoDTO extends HashMap<String, String> {

    public DeviceInfoDTO(){
        super();
        Context context = Sdk.getHostInfo().getApplication();
        InformationCollector collector = InformationCollector.getInstance();
        // Uptime is taken before gathering so timeCost can report how many milliseconds collecting
        // these values took.
        long start = SystemClock.uptimeMillis();
        put("SDKVersion", "2.0.21");
        put("UDID", InformationCollector.getInstance().getDeviceId(context));
        put("appName", Sdk.getHostInfo().getAppName());
        // Numeric values are turned into strings by concatenation with an empty string, because
        // the map holds only strings.
        put("build", "" + Sdk.getHostInfo().getVersionCode());
        put("appVersion", Sdk.getHostInfo().getVersionName());
        put("appChannel", UploadManager.getExtraMetaInfo().getAppChannel());
        put("appEdition", UploadManager.getExtraMetaInfo().getAppEdition());
        // The os value is always the constant "1".
        put("os", "1");
        put("osVersion", collector.getSystemVersion());
        put("resolution", collector.getScreenResolution(context));
        // carrier holds the network type code, the same value UploadScheduler compares with
        // NETWORK_WIFI.
        put("carrier", "" + collector.getNetworkIntType(context));
        put("density", "" + collector.getScreenDensity(context));
        put("device", collector.getDeviceModel());
        put("crop", collector.getDeviceBrand());
        // device and deviceName both carry the device model.
        put("deviceName", collector.getDeviceModel());
        put("kernelVersion", collector.getKernelVersion());
        put("mac", collector.getMacAddress());
        put("networkOperator", collector.getNetworkOperator(context));
        put("packageName", context.getPackageName());
        put("timeCost", "" + (SystemClock.uptimeMillis() - start));
    }
}
