/*
 * Starts the VIN scan screen, passing the router id as an intent extra.
 */
package com.lanvitor.android.sdk.scanguy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvitor.android.sdk.scanguy.vin.VinScanActivity;

/**
 * 扫描模块的路由入口（SCCScanVin/open）
 */
public class SGRoute {

    /** 打开VIN码扫描页，结果经 Router.deliverResult(routerId, ...) 返回 */
    public static void goScanVin(Context context, int routerId) {
        Intent intent = new Intent(context, VinScanActivity.class);
        intent.putExtra(VinScanActivity.KEY_ROUTER_ID, routerId);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the scan opens in a new task then.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
