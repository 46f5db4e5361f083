/*
 * Opens a route's content from any caller using the Application context. Web URLs go to
 * TowerActivity, anything else to the system, and a toast shows when nothing can handle it.
 */
package com.lanvitor.apps.workbench.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvitor.android.utils.ToastUtils;
import com.lanvitor.apps.workbench.app.App;
import com.lanvitor.apps.workbench.ui.activity.TowerActivity;

/**
 * 打开路由content给出的内容: 网页在应用内的网页容器打开, 其它地址(content://、tel:等)交给系统
 */
public class ContentOpener {

    public static void open(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // This is the Application context, hence the NEW_TASK flag below.
        Context context = App.getInstance();
        Intent intent;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            intent = TowerActivity.newIntent(context, path);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        }
        // 没有Activity的Context
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showMessage("没有可以打开该内容的应用");
        }
    }
}
