/*
 * Handles JPush broadcasts by action: a new registration ID registers the device with
 * SysMsgManager when a session token exists, a received notification broadcasts a message-list
 * refresh, and an opened notification routes its protocol or sends the user to login. The extras
 * JSON is parsed once up front and used only by the two notification branches; other actions are
 * just logged.
 */
package com.lanvitor.apps.workbench.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lanvitor.apps.workbench.app.UserSession;
import com.lanvitor.apps.workbench.data.bean.PushExtrasInfo;
import com.lanvitor.apps.workbench.helper.GsonHolder;
import com.lanvitor.apps.workbench.helper.ProtocolRouter;
import com.lanvitor.apps.workbench.ui.activity.LoginActivity;
import com.lanvitor.sysmsglib.SysMsgManager;
import com.lanvitor.workbench.util.WorkbenchLogger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receive JPush events
 */

public class JPushReceiver extends BroadcastReceiver {

  private static final String TAG = "JPushReceiver";

  @Override
  public void onReceive(Context context, Intent intent) {
    Bundle bundle = intent.getExtras();
    WorkbenchLogger.debug(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + describeExtras(bundle));

    String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
    WorkbenchLogger.debug("extra: " + extras);
    // Parsed for every action before branching; a missing or empty payload leaves pushExtras null,
    // which the notification branches check.
    PushExtrasInfo pushExtras = GsonHolder.getGson().fromJson(extras, PushExtrasInfo.class);
    if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
      String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
      WorkbenchLogger.debug(TAG, "[MyReceiver] 接收Registration Id : " + regId);

      if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
        // Uses the registration ID read back from JPushInterface rather than the extra, and skips
        // registration while no token is stored.
        SysMsgManager.registerDevice(JPushInterface.getRegistrationID(context), "sccwk-prod");
      }

    } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
      WorkbenchLogger.debug(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

    } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
      WorkbenchLogger.debug(TAG, "[MyReceiver] 接收到推送下来的通知");

      if (pushExtras == null) {
        return;
      }

      //state刷新消息列表
      Intent transferIntent = new Intent("ReactNativeHandleActive");
      transferIntent.putExtra("eventType", "RefreshMsgEvent");
      context.sendBroadcast(transferIntent);

    } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
      WorkbenchLogger.debug(TAG, "[MyReceiver] 用户点击打开了通知");

      // 展示协议打开业务详情页面
      if (pushExtras == null || TextUtils.isEmpty(pushExtras.protocol)) {
        return;
      }
      // Both a logged-in state and a non-null userId are required; otherwise the login page opens
      // and the tapped protocol is not passed on.
      if (UserSession.getInstance().isLoggedIn() && UserSession.getInstance().getUserInfo().userId != null) {
        ProtocolRouter.getInstance().openProtocol(context, pushExtras.protocol);
      } else {
        Intent loginIntent = LoginActivity.newIntent(context);
        // A BroadcastReceiver context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(loginIntent);
      }

    } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
      WorkbenchLogger.debug(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

    } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
      // Defaults to false when the extra is absent.
      boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
      WorkbenchLogger.warn(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
    } else {
      WorkbenchLogger.debug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
    }
  }

  /**
   * 格式化所有的 intent extra 数据
   *
   * @return 格式化后的EXTRA数据
   */
  private static String describeExtras(Bundle bundle) {
    // Produces one line per extra, reading known keys with their typed getters; the JSON extra
    // expands to one line per top-level field.
    StringBuilder sb = new StringBuilder();
    for (String key : bundle.keySet()) {
      if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
        sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
      } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
        sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
      } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
        // An empty payload is logged and contributes no line.
        if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
          WorkbenchLogger.info(TAG, "This message has no Extra data");
          continue;
        }

        try {
          JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
          Iterator<String> it = json.keys();

          while (it.hasNext()) {
            String myKey = it.next();
            sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
          }
        } catch (JSONException e) {
          // Malformed JSON only logs an error and the loop moves on to the remaining keys.
          WorkbenchLogger.error(TAG, "Get message extra JSON errorMsg!");
        }

      } else {
        // Other keys are read as strings; Bundle.getString returns null for a value of another
        // type, which prints as null.
        sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
      }
    }
    return sb.toString();
  }
}
