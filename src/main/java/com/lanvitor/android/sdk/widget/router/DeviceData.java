package com.lanvitor.android.sdk.widget.router;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.dataupload.upload.network.entity.DeviceInfoDTO;

import java.util.HashMap;

/**
 * The route wirelessDeviceData: answers at once with the device's and the app's data, the same
 * entries the data upload module registers the device with (UDID, device, osVersion, appVersion,
 * resolution, carrier as the network type, packageName, ...).
 */
public class DeviceData {

    public static void getDeviceData(int routerId) {
        Router.deliverResult(routerId, new HashMap<String, Object>(new DeviceInfoDTO()));
    }
}
