/*
 * Holds the UI callbacks for one data request and the rule for handling an expired session.
 * DataSubscriber forwards its start, finish and relogin events here, while subclasses supply
 * onSuccess; the mode fixed at construction decides what relogin does.
 */
package com.lanvitor.apps.workbench.helper.callback;

import android.content.Context;
import android.support.annotation.Nullable;

import com.lanvitor.apps.workbench.helper.SessionNavigator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Rx回调结构
 */
public abstract class DataCallback<T> {

  /**
   * Passed to SessionNavigator and may be null, as both constructors allow.
   */
  private Context context;
  @ReloginMode
  private int mode = RELOGIN_MODE_REOPEN_LOGIN_PAGE;

  /**
   * @param context Context
   * @param mode    退出登录方式
   */
  public DataCallback(@Nullable Context context, @ReloginMode int mode) {
    this.context = context;
    this.mode = mode;
  }

  /**
   * 使用默认退出登录方式
   */
  public DataCallback(@Nullable Context context) {
    this(context, RELOGIN_MODE_REOPEN_LOGIN_PAGE);
  }

  /**
   * Reached from DataSubscriber.onError on a ReloginException; RELOGIN_MODE_NONE, or any other
   * value, matches neither check and does nothing.
   */
  public void relogin() {
    if (mode == RELOGIN_MODE_LOGOUT) {
      SessionNavigator.logout(context);
      return;
    }
    if (mode == RELOGIN_MODE_REOPEN_LOGIN_PAGE) {
      SessionNavigator.openReloginPage(context);
    }
  }

  public void onStart() {
  }

  public abstract void onSuccess(T data);

  public void onFailure(String msg, @Nullable Throwable e) {
  }

  public void onFinish() {
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface ReloginMode {
  }

  /**
   * 重新打开登录页
   */
  public static final int RELOGIN_MODE_REOPEN_LOGIN_PAGE = 0;

  /**
   * 不处理登录过期 (注销请求本身)
   */
  public static final int RELOGIN_MODE_NONE = 1;

  /**
   * 退出登录
   */
  public static final int RELOGIN_MODE_LOGOUT = 2;
}
