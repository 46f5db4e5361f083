/*
 * Login screen that reads the account and password, sends them through LoginService and, on
 * success, opens the workspace and closes itself. A DataCallback ties the request to the screen:
 * showLoading before the call is paired with hideLoading in onFinish, and a failure only shows its
 * message as a toast. After a successful login it registers the push registration ID when one
 * exists. It then broadcasts a RefreshLoginEvent on the ReactNativeHandleActive action, which
 * WkReactActivity forwards to React Native, and records the sign-in for analytics.
 */
package com.lanvitor.apps.workbench.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.lanvitor.android.sdk.hex.Hex;
import com.lanvitor.android.sdk.mobstat.lib.MobStat;
import com.lanvitor.android.utils.ToastUtils;
import com.lanvitor.apps.workbench.MainActivity;
import com.lanvitor.apps.workbench.R;
import com.lanvitor.apps.workbench.app.constant.AppUrls;
import com.lanvitor.apps.workbench.app.base.BaseActivity;
import com.lanvitor.apps.workbench.service.LoginService;
import com.lanvitor.apps.workbench.data.bean.UserInfo;
import com.lanvitor.apps.workbench.helper.TextViewHelper;
import com.lanvitor.apps.workbench.helper.callback.DataCallback;
import com.lanvitor.sysmsglib.SysMsgManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

  @BindView(R.id.et_account) EditText mEtAccount;
  @BindView(R.id.et_pwd) EditText mEtPwd;

  private LoginService loginService;

  public static Intent newIntent(Context context) {
    return new Intent(context,LoginActivity.class);
  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = getLayoutInflater().inflate(R.layout.activity_login, null);
    setContentView(Hex.getInstance().inject(view));
    ButterKnife.bind(this);
    loginService = new LoginService();
    mEtAccount.setText("");
    mEtPwd.setText("");
  }

  @OnClick(R.id.btn_login) public void onClick() {
    // A null result from the helper, which is handed the prompt for this field, ends the click
    // before any loading indicator or request.
    String account = TextViewHelper.getTrimmedText(mEtAccount, R.string.tip_input_account);

    if (account == null) {
      return;
    }

    String pwd = TextViewHelper.getTrimmedText(mEtPwd, R.string.tip_input_pwd);
    if (pwd == null) {
      return;
    }
    showLoading();
    loginService.login(account, pwd, new DataCallback<UserInfo>(LoginActivity.this) {
      @Override public void onSuccess(UserInfo userInfo) {
        MainActivity.openWorkspace(LoginActivity.this);
        // The push registration ID is only sent when it is non-empty; it is read twice, once for
        // the check and once for the call.
        if(!TextUtils.isEmpty(JPushInterface.getRegistrationID(LoginActivity.this))){
          SysMsgManager.registerDevice(JPushInterface.getRegistrationID(LoginActivity.this), "sccwk-prod");
        }
        // 更新RN的登录状态
        Intent intent = new Intent("ReactNativeHandleActive");
        intent.putExtra("eventType", "RefreshLoginEvent");
        // Any registered receiver of this action, such as WkReactActivity, posts the eventType
        // value on to React Native.
        sendBroadcast(intent);
        // 统计用户登录事件
        Map<String, String> kvMap = new HashMap<>();
        kvMap.put("userName", userInfo.name); // 用户名
        MobStat.onEvent("CRM_USERLOGIN", kvMap);
        // The user's name goes into the event map, while userId is what identifies the signed-in
        // profile.
        MobclickAgent.onProfileSignIn(userInfo.userId);
        finish();
      }

      @Override public void onFailure(String msg, @Nullable Throwable error) {
        ToastUtils.showMessage(msg);
      }

      @Override public void onFinish() {
        hideLoading();
      }
    });
  }

  @OnClick(R.id.btn_forget_psw) public void onClickPsw(){
    // Password recovery opens the forget-password URL in TowerActivity through newIntent, which
    // passes an empty title.
    startActivity(TowerActivity.newIntent(LoginActivity.this, AppUrls.forgetPwdUrl));
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Ties the service's subscriptions to this screen's lifetime by unsubscribing all of them on
    // destroy.
    loginService.unsubscribeAll();
  }

}
