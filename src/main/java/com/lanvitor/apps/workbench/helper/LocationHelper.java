package com.lanvitor.apps.workbench.helper;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.text.SimpleDateFormat;

/**
 * 定位辅助类
 */
public class LocationHelper {

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption clientOption = null;
    private AMapLocationListener locationListener = null;

    private static SimpleDateFormat dateFormat = null;
    private Object lock = new Object();

    public LocationHelper(Context context) {
        synchronized (lock) {
            if (locationClient == null) {
                locationClient = new AMapLocationClient(context);
                locationClient.setLocationOption(getLocationOption());
            }
        }
    }

    /**
     * A null listener is ignored and reported as false. A non-null one replaces the client's
     * listener and returns true.
     */
    public boolean setLocationListener(AMapLocationListener listener) {
        boolean result = false;
        if (listener != null) {
            result = true;
            // AMap's client keeps every listener it is given: the one set before is taken off
            if (locationListener != null) {
                locationClient.unRegisterLocationListener(locationListener);
            }
            locationListener = listener;
            locationClient.setLocationListener(listener);
        }
        return result;
    }

    /**
     * 获取配置信息
     */
    private AMapLocationClientOption getLocationOption() {
        if (clientOption == null) {
            clientOption = new AMapLocationClientOption();
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
            // Milliseconds: 30000 is 30 seconds.
            clientOption.setHttpTimeOut(30000);// 设置连接网络超时时间
            clientOption.setNeedAddress(true); //【高级】设置定位返回结果中是否包含地址信息
            clientOption.setOnceLocation(true);  //【基础】该方法为设置是否只定位一次
            clientOption.setOnceLocationLatest(true);  //【高级】设置单次定位是否等待返回最新数据
            // This setter is static, so the HTTP choice applies to every client in the process,
            // not just this option.
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP); //设置定位协议类型为http
            clientOption.setLocationCacheEnable(true); //【高级】设置是否使用缓存定位
        }
        return clientOption;
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        synchronized (lock) {
            // AMap's isStarted() tells that its location service is bound (soon after the client is
            // made), not that a location runs, so it is no guard for a start. Stop acts only on a
            // bound client.
            if (locationClient != null) {
                locationClient.startLocation();
            }
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        synchronized (lock) {
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stopLocation();
            }
        }
    }

    /**
     * 销毁定位: stops it and lets go of the client and its listener; a destroyed helper starts no
     * more locations.
     */
    public void destroyLocation() {
        synchronized (lock) {
            if (locationClient != null) {
                locationClient.onDestroy();
                locationClient = null;
            }
        }
    }
}
