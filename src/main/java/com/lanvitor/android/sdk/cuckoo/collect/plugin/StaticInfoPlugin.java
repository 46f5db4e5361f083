/*
 * Assembles a StaticInfoBean of device, user and app details, saved under the urgent userInfo
 * config. Device details are read anew on each call through a DeviceInfoCollector. User details
 * are refreshed from the InfoProvider registered with Cuckoo when one exists, and app details come
 * only from setAppInfoBean. A missing user or app bean is replaced by an empty one.
 */
package com.lanvitor.android.sdk.cuckoo.collect.plugin;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.android.sdk.cuckoo.collect.BasePlugin;
import com.lanvitor.android.sdk.cuckoo.collect.PluginConfig;
import com.lanvitor.android.sdk.cuckoo.entity.AppInfoBean;
import com.lanvitor.android.sdk.cuckoo.entity.DeviceInfoBean;
import com.lanvitor.android.sdk.cuckoo.entity.StaticInfoBean;
import com.lanvitor.android.sdk.cuckoo.entity.UserInfoBean;
import com.lanvitor.android.sdk.cuckoo.utils.DeviceInfoCollector;

public class StaticInfoPlugin extends BasePlugin {

    private UserInfoBean userInfoBean;
    private AppInfoBean appInfoBean;

    public UserInfoBean getUserInfoBean() {
        Cuckoo.InfoProvider infoProvider = Cuckoo.getInfoProvider();
        if (infoProvider != null) {
            // With a provider present, each call overwrites the stored bean, even with null, so a
            // value from setUserInfoBean lasts only until the next call.
            userInfoBean = infoProvider.provideUserInfo();
        }
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public AppInfoBean getAppInfoBean() {
        return appInfoBean;
    }

    public void setAppInfoBean(AppInfoBean appInfoBean) {
        this.appInfoBean = appInfoBean;
    }

    public StaticInfoPlugin(Context context) {
        super(context);
    }

    @Override
    public PluginConfig getPluginConfig() {
        return new PluginConfig(PluginConfig.URGENT, "userInfo", defaultMaxCacheSize);
    }

    public StaticInfoBean getStaticInfo() {
        StaticInfoBean staticInfoBean = new StaticInfoBean();
        staticInfoBean.setDeviceInfoBean(getDeviceBean());
        // getUserInfoBean runs first and refreshes the field, so the field read right after it
        // holds the same value it returned.
        staticInfoBean.setUserInfoBean(getUserInfoBean() == null ? new UserInfoBean() : userInfoBean);
        staticInfoBean.setAppInfoBean(appInfoBean == null ? new AppInfoBean() : appInfoBean);
        return staticInfoBean;
    }

    @NonNull
    private DeviceInfoBean getDeviceBean() {
        DeviceInfoBean deviceBean = new DeviceInfoBean();
        // A new collector is built on every call, bound to the plugin's context; it supplies each
        // device field below.
        DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(context);
        DeviceInfoCollector.BatterInfo batterInfo = deviceInfoCollector.getBatterInfo();
        deviceBean.setBatteryLevel(batterInfo.batteryLevel);
        deviceBean.setBatteryStatus(batterInfo.batteryStatus);
        deviceBean.setBrand(deviceInfoCollector.getBrand());
        deviceBean.setDeviceModel(deviceInfoCollector.getDeviceModel());
        deviceBean.setDeviceName(deviceInfoCollector.getDeviceName());
        deviceBean.setDisk(deviceInfoCollector.getDisk());
        deviceBean.setMemory(deviceInfoCollector.getRam());
        deviceBean.setNetworkState(deviceInfoCollector.getNetworkType());
        // The OS name is fixed; only the version comes from the collector.
        deviceBean.setOsName("Android");
        deviceBean.setOsVersion(deviceInfoCollector.getSDKVersionName());
        deviceBean.setScreenResolution(deviceInfoCollector.getScreenResolution());
        deviceBean.setUUID(deviceInfoCollector.getDeviceId());
        return deviceBean;
    }
}
