/*
 * Groups the device, user and app beans into one request body. Each setter keeps a reference to
 * the bean, so changes made to a bean after it is set are still visible.
 */
package com.lanvitor.android.sdk.cuckoo.entity;

/**
 * Body of the track id request: device, user and app.
 */
public class StaticInfoBean {
    private DeviceInfoBean deviceInfoBean;
    private UserInfoBean userInfoBean;
    private AppInfoBean appInfoBean;

    public void setDeviceInfoBean(DeviceInfoBean deviceInfoBean) {
        this.deviceInfoBean = deviceInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public void setAppInfoBean(AppInfoBean appInfoBean) {
        this.appInfoBean = appInfoBean;
    }
}
