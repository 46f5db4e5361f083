/*
 * React Native host screen that also handles session events. On creation it can show a splash
 * screen. It also registers a receiver that forwards each ReactNativeHandleActive broadcast's
 * eventType, with an empty payload, to React Native. onDestroy unregisters that receiver, so the
 * two calls must stay paired. Relogin and logout requests arrive as intent extras, either in the
 * launching intent or through onNewIntent, and both paths are handled in onNewIntent.
 */
package com.lanvitor.apps.workbench.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.lanvitor.android.sdk.mobstat.lib.MobStat;
import com.lanvitor.android.sdk.naughty.RNManager;
import com.lanvitor.android.sdk.splash.SplashSDK;
import com.lanvitor.android.utils.ToastUtils;
import com.lanvitor.apps.workbench.R;
import com.lanvitor.apps.workbench.app.base.BaseReactActivity;
import com.lanvitor.apps.workbench.service.LoginService;
import com.lanvitor.apps.workbench.helper.callback.DataCallback;
import com.umeng.analytics.MobclickAgent;

public class WkReactActivity extends BaseReactActivity {

  private BroadcastReceiver rnEventReceiver;

  private LoginService loginService;

  public static Intent newIntent(Context context, Bundle extra) {
    Intent intent = new Intent(context, WkReactActivity.class);
    intent.putExtra("extraData", extra);
    return intent;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle extra = getIntent().getBundleExtra("extraData");
    // The splash only shows for the main page: the extraData bundle must hold MainPage true, and a
    // failed splash query is ignored.
    if (extra != null && extra.getBoolean("MainPage")) {
      SplashSDK.querySplashData(new SplashSDK.SplashDataReadyCallBack() {
        @Override public void readySuccess() {
          SplashSDK.startSplashScreen(WkReactActivity.this);
        }

        @Override public void readyFail() {
        }
      });
    }

    // 注册处理外部事件的BroadCast
    IntentFilter intentFilter = new IntentFilter("ReactNativeHandleActive");
    rnEventReceiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        WritableMap map = Arguments.createMap();
        // LoginActivity's broadcast with eventType RefreshLoginEvent, for example, reaches React
        // Native as that event name with an empty map.
        RNManager.getInstance().postEvent(WkReactActivity.this.getReactNativeHost(),
            intent.getStringExtra("eventType"), map);
      }
    };
    registerReceiver(rnEventReceiver, intentFilter);
    // 工作台未打开时, 重登录的Intent由onCreate收到
    if (getIntent().hasExtra("extra_relogin")) {
      onNewIntent(getIntent());
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(rnEventReceiver);
    MobStat.uploadData();
  }

  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent != null && intent.getExtras() != null) {
      // extra_relogin is checked before extra_logout, so an intent carrying both takes the relogin
      // path.
      if (intent.getExtras().containsKey("extra_relogin")) {
        showLoading();
        getLoginService().logout(WkReactActivity.this, new DataCallback<Object>(WkReactActivity.this,
            DataCallback.RELOGIN_MODE_NONE) {
          @Override
          public void onSuccess(Object object) {

          }

          // The sign-off, toast and jump to LoginActivity sit in onFinish; onSuccess does nothing.
          @Override public void onFinish() {
            // 统计用户登出事件
            MobclickAgent.onProfileSignOff();
            ToastUtils.show(R.string.relogin);
            hideLoading();
            startActivity(LoginActivity.newIntent(WkReactActivity.this));
            finish();
          }
        });
      } else if (intent.getExtras().containsKey("extra_logout")) {
        finish();
      }
    }
  }

  /**
   * The service is created on first use, so a screen that never relogs in never builds a
   * LoginService.
   */
  private LoginService getLoginService() {
    if (loginService == null) {
      loginService = new LoginService();
    }
    return loginService;
  }
}
