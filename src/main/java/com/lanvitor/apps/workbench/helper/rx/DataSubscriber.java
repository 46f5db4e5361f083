/*
 * Bridges an RxJava subscription to a DataCallback: onStart and onCompleted reach the callback's
 * onStart and onFinish, each item goes to the subclass's onSuccess, and onError maps the throwable
 * to a display message passed to the subclass's onFailure.
 */
package com.lanvitor.apps.workbench.helper.rx;

import com.lanvitor.apps.workbench.R;
import com.lanvitor.apps.workbench.app.App;
import com.lanvitor.apps.workbench.exception.NoNetworkException;
import com.lanvitor.apps.workbench.exception.ReloginException;
import com.lanvitor.apps.workbench.exception.ServerFailureException;
import com.lanvitor.apps.workbench.helper.callback.DataCallback;
import com.lanvitor.util.NetworkUtils;

import java.net.SocketTimeoutException;

import rx.Subscriber;

/**
 * 数据订阅，支持回调UI
 */

public abstract class DataSubscriber<T> extends Subscriber<T> {

  private App app = App.getInstance();

  private DataCallback callback;

  public DataSubscriber(DataCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onCompleted() {
    callback.onFinish();
  }

  @Override
  public void onError(Throwable e) {

    e.printStackTrace();

    String msg;

    // Connectivity is checked before the error type, so while offline even a ReloginException is
    // reported as NoNetworkException and relogin is not triggered.
    if (!NetworkUtils.isNetworkAvailable(app)) {         // 检测网络
      msg = app.getString(R.string.no_net);
      e = new NoNetworkException(msg);
    } else if (e instanceof ReloginException) {
      msg = e.getMessage();
      callback.relogin();
    } else if (e instanceof ServerFailureException) {
      msg = e.getMessage();
    } else if (e instanceof SocketTimeoutException) {
      msg = app.getString(R.string.server_timeout);
    } else {
      msg = app.getString(R.string.server_error);
    }

    onFailure(msg, e);
    // Rx delivers onError instead of onCompleted, so onFinish is called here to end the request on
    // the failure path too.
    callback.onFinish();
  }

  @Override
  public void onNext(T result) {
    onSuccess(result);
  }

  /**
   * Rx calls this when the subscription starts, before any work.
   */
  @Override
  public void onStart() {
    callback.onStart();
  }

  public abstract void onSuccess(T data);

  public abstract void onFailure(String msg, Throwable e);
}
