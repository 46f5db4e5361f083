/*
 * Requests one high-accuracy AMap location fix with address data and reports its province and city
 * through LocationCallback. A lazily built singleton owns the configured client. requestLocation
 * installs a fresh listener and starts it. The first result answers the callback and then tears
 * everything down: the client is stopped and destroyed and the singleton is cleared, so the next
 * getInstance builds a new helper. The codes passed back are 0 on success, the AMap error code on
 * failure, or 9 when no location object arrives.
 */
package com.lanvitor.fengche.lib.base.view;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * GD 定位 步骤
 */
public class LocationHelper {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built helper.
     */
    private static volatile LocationHelper instance = null;
    private AMapLocationClientOption locationOption = null;
    private AMapLocationClient locationClient = null;

    private LocationHelper(Context context) {
        // The application context keeps the long-lived singleton from holding on to an Activity.
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode: the client delivers a single fix, which matches the teardown the listener
        // does after its first result.
        locationOption.setOnceLocation(true);
        locationOption.setNeedAddress(true);
        locationClient.setLocationOption(locationOption);
    }

    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    public void requestLocation(final LocationCallback callback) {
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        String province = aMapLocation.getProvince();//定位结果中的省信息
                        String city = aMapLocation.getCity();
                        callback.onResult(0, null, province, city);
                    } else {
                        callback.onResult(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo(), null, null);
                    }
                } else {
                    callback.onResult(9, "aMapLocation Object is Null", null, null);
                }
                stopLocation();//停止定位
                destroyClient();//销毁定位客户端
                // Clears the singleton, so a later getInstance creates a new client instead of
                // returning this destroyed one.
                release();

            }
        });
        locationClient.startLocation();
    }

    private void release() {
        if (locationOption != null)
            locationOption = null;
        if (instance != null)
            instance = null;
    }

    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    private void destroyClient() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    public interface LocationCallback {
        void onResult(int code, String msg, String province, String city);
    }
}
