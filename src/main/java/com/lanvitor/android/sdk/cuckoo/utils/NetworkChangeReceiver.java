/*
 * Maps each connectivity broadcast to a network name for one listener, with the same rules as
 * DeviceInfoCollector.getNetType: no connection gives NONE, Wi-Fi gives WIFI and any other
 * connected type gives MOBILE.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener the network type ("WIFI", "MOBILE", "NONE") on every connectivity change.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private NetWorkChangeListener listener;

    public void setNetWorkChangeListener(NetWorkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener the broadcast is ignored; nothing filters repeats, so the same type
        // can be reported again.
        if (listener == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            listener.onNetWorkChange("NONE");
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            listener.onNetWorkChange("WIFI");
        } else {
            listener.onNetWorkChange("MOBILE");
        }
    }

    public interface NetWorkChangeListener {
        void onNetWorkChange(String netWorkType);
    }
}
