/*
 * Starts the screens for a lost or ended session: WkReactActivity with the relogin extra set, or
 * LoginActivity after the user session is cleared. When the caller's context is an Activity,
 * logout finishes it.
 */
package com.lanvitor.apps.workbench.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvitor.apps.workbench.app.UserSession;
import com.lanvitor.apps.workbench.ui.activity.LoginActivity;
import com.lanvitor.apps.workbench.ui.activity.WkReactActivity;

/**
 * Session导航工具
 */
public class SessionNavigator {
    /**
     * 打开重登陆页
     *
     * @param context 上下文
     */
    public static void openReloginPage(Context context) {
        Intent intent = new Intent(context, WkReactActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets these starts work from a non-Activity context such as the
        // Application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_relogin", true);
        context.startActivity(intent);
    }

    /**
     * 注销
     *
     * @param context 上下文
     */
    public static void logout(Context context) {
        // 清除用户
        UserSession.getInstance().logout();
        // 启动登录页
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // 关闭当前Activity
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
