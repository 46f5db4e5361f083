/*
 * Runs the login and logout flows and keeps UserSession in step with them. Login chains two
 * requests. First the token response is unwrapped and the token stored. Then the current-user
 * request runs, and its result becomes a UserInfo that is written to the session before the
 * callback sees it. Logout unregisters the device from push messages, calls the logout endpoint,
 * and clears the session and WebView cookies whether the call succeeds or fails.
 */
package com.lanvitor.apps.workbench.service;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.jpush.android.api.JPushInterface;

import com.lanvitor.apps.workbench.api.ApiClient;
import com.lanvitor.apps.workbench.app.UserSession;
import com.lanvitor.apps.workbench.data.bean.UserInfo;
import com.lanvitor.apps.workbench.data.bean.dto.LoginTokenDTO;
import com.lanvitor.apps.workbench.data.bean.dto.LoginUserDTO;
import com.lanvitor.apps.workbench.helper.callback.DataCallback;
import com.lanvitor.apps.workbench.helper.rx.DataSubscriber;
import com.lanvitor.apps.workbench.helper.rx.ResponseTransformers;
import com.lanvitor.apps.workbench.helper.rx.SchedulerTransformers;
import com.lanvitor.sysmsglib.SysMsgManager;

import retrofit2.ext.bean.StdResponse;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginService extends BaseService {
  private UserSession appState = UserSession.getInstance();

  public LoginService() {
  }

  /**
   * log in
   */
  public Subscription login(String username, String password, final DataCallback<UserInfo> callback) {
    // Order matters: flatMap runs onTokenReceived, which stores the token before the user request
    // is built. unwrapResponse appears twice because each request returns its own wrapped
    // response. observeOn comes after map, so only the subscriber's callbacks are moved to the
    // main thread.
    return addSubscription(ApiClient.getService()
        .login(username, password)
            .subscribeOn(Schedulers.io())
            .compose(ResponseTransformers.<LoginTokenDTO>unwrapResponse())
        .flatMap((t) -> onTokenReceived(t))
            .compose(ResponseTransformers.<LoginUserDTO>unwrapResponse())
            .map((t)->toUserInfo(t))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DataSubscriber<UserInfo>(callback) {
              @Override
              public void onSuccess(UserInfo result) {
                callback.onSuccess(result);
              }

              @Override
              public void onFailure(String errMsg, Throwable e) {
                callback.onFailure(errMsg, e);
              }
            }));
  }
//保存token
    private Observable<StdResponse<LoginUserDTO>> onTokenReceived(LoginTokenDTO loginTokenDTO) {
        //保存token后获取当前用户的登陆信息
        appState.setToken(loginTokenDTO._security_token_inc);
        // The request is built only after setToken above has run, once for each token response.
        return ApiClient.getService().getLoginUser();
    }
    //类型转换
    private UserInfo toUserInfo(LoginUserDTO user) {
        // LoginUserDTO has no token field, so the token saved in onTokenReceived is copied in
        // here.
        UserInfo userInfo = user.transform();
        userInfo.token = appState.getToken();
        // cheniuToken is kept in two places: in UserInfo through transform, and in the session as
        // its session token.
        appState.setSessionToken(user.cheniuToken);
        appState.setUserInfo(userInfo);
        // Set last, so the flag turns true only after the token, session token and user info are
        // all stored; DelayedCheckService reads this flag.
        appState.setLoggedIn(true);
        return userInfo;
    }
    /**
     * log out
     */
    public Subscription logout(final Context context, final DataCallback<Object> callback) {

        // 注销消息推送
        try {
            // Push unregistration is best effort: any exception is printed and logout goes on. An
            // empty registration id skips it.
            final String regId = JPushInterface.getRegistrationID(context);
            if (!TextUtils.isEmpty(regId)) {
                SysMsgManager.unregisterDevice(regId, "sccwk-prod");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike login, thread selection comes before unwrapping here, through
        // SchedulerTransformers.
        return addSubscription(ApiClient.getService()
                .logout()
                .compose(SchedulerTransformers.<StdResponse<Object>>schedulerTransformer())
                .compose(ResponseTransformers.<Object>unwrapResponse())
                .subscribe(new DataSubscriber<Object>(callback) {
                    @Override
                    public void onSuccess(Object result) {
                        // Local state is cleared before the callback, so the caller already sees a
                        // logged-out session.
                        clearAppState();
                        clearCookies(context);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(String errMsg, Throwable e) {
                        // Always clear UserSession
                        clearAppState();
                        clearCookies(context);
                        callback.onFailure(errMsg, e);
                    }
                })
        );
    }

    public void clearAppState() {
        appState.logout();
    }

    public void clearCookies(Context context) {
        // From API 21, removeAllCookies with a null callback runs without notifying anyone when it
        // finishes, and flush writes the removal to storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            // Older versions need the sync manager created before the legacy CookieManager calls;
            // the final sync pushes the cleared cookies to storage.
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }
}
