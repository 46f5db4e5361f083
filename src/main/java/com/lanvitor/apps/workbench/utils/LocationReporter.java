/*
 * Gets one location fix and hands it to a router callback. reportLocation creates its own
 * LocationHelper and starts it. On the first listener call, it turns the fix into a map of address
 * fields, delivers that map under callbackId and stops the helper.
 */
package com.lanvitor.apps.workbench.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.apps.workbench.helper.LocationHelper;

import java.util.HashMap;
import java.util.Map;

public class LocationReporter {

    public static void reportLocation(Context context, final int callbackId) {
        final LocationHelper locationHelper = new LocationHelper(context);
        locationHelper.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                Map<String, Object> response = new HashMap<>();
                // A null fix still delivers a result, as an empty map.
                if (aMapLocation != null) {
                    response.put("state", aMapLocation.getProvince());
                    response.put("city", aMapLocation.getCity());
                    response.put("subLocality", aMapLocation.getDistrict());
                    // Latitude and longitude joined by a comma, for example "31.23,121.47".
                    response.put("geopoint", String.valueOf(aMapLocation.getLatitude())
                            + "," + String.valueOf(aMapLocation.getLongitude()));
                    response.put("street", aMapLocation.getStreet() + aMapLocation.getStreetNum());
                    response.put("subThoroughfare", aMapLocation.getStreetNum());
                    response.put("thoroughfare", aMapLocation.getStreet());
                }
                Router.deliverResult(callbackId, response);
                // Stopped right after delivery, so one call reports one fix.
                locationHelper.stopLocation();

            }
        });
        locationHelper.startLocation();
    }
}
