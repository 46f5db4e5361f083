/*
 * Starts TowerActivity for a URL and title, using the intent built by TowerActivity's own factory
 * method.
 */
package com.lanvitor.apps.workbench.utils;

import android.content.Context;
import android.content.Intent;

import com.lanvitor.apps.workbench.ui.activity.TowerActivity;

public class TowerActivityLauncher {

    public static void startTowerActivity(Context context, String url, String title) {
        Intent intent = TowerActivity.newIntentWithTitle(context, url, title);
        context.startActivity(intent);
    }
}
