/*
 * Entry screen that decides where the user goes next. It first runs the overlay permission check,
 * then a delayed login check. A logged-in user is sent to the React workspace and anyone else to
 * the login screen. This screen then finishes either way. Returning from the settings page repeats
 * the overlay step and the login check once.
 */
package com.lanvitor.apps.workbench;

import android.app.Activity;
import android.os.Bundle;

import com.lanvitor.android.sdk.naughty.RNManager;
import com.lanvitor.apps.workbench.app.base.BaseActivity;
import com.lanvitor.apps.workbench.service.DelayedCheckService;
import com.lanvitor.apps.workbench.helper.callback.DataCallback;
import com.lanvitor.apps.workbench.ui.activity.LoginActivity;
import com.lanvitor.apps.workbench.ui.activity.WkReactActivity;
import com.lanvitor.apps.workbench.utils.FloatWindowManager;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {
    private DelayedCheckService checkService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkService = new DelayedCheckService();
        FloatWindowManager.getInstance().checkFloatPermission(this, new Runnable() {
            @Override
            public void run() {
                checkLogin();
            }
        });
    }

    /**
     * A new delayed check runs each time this is called, from the permission callback and again
     * after returning from settings.
     */
    private void checkLogin() {
        checkService.checkAfterDelay(new DataCallback<Boolean>(this) {
            @Override
            public void onSuccess(Boolean isLogin) {
                handleLoginResult(isLogin);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before anything else, so a later restart not caused by the settings
        // page skips this block.
        if (FloatWindowManager.getInstance().settingOpened) {
            // 只在从设置页返回时检查一次
            FloatWindowManager.getInstance().settingOpened = false;
            if (FloatWindowManager.getInstance().hasOverlayPermission(this)) {
                FloatWindowManager.getInstance().addOverlayView();
            }
            checkLogin();
        }
    }

    private void handleLoginResult(Boolean isLogin) {
        if (isLogin) {
            openWorkspace(this);
        } else {
            startActivity(LoginActivity.newIntent(this));
        }
        // Finishing in both branches removes this screen from the back stack, so Back does not
        // return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        checkService.unsubscribeAll();
    }

    /**
     * Starts the React activity with component "workspace_crm", an empty props map, and a Bundle
     * flag MainPage set to true.
     */
    public static void openWorkspace(Activity act) {
        Map<String, Object> props = new HashMap<>(1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("MainPage", true);
        RNManager.getInstance()
                .setProps(props)
                .setComponentName("workspace_crm")
                .startActivity(act, WkReactActivity.newIntent(act, bundle));
    }
}
