/*
 * Turns a stream of StdResponse wrappers into a stream of their data for use with
 * Observable.compose. A success code emits the data and completes, a token-invalid code fails with
 * ReloginException, which DataSubscriber answers by calling relogin, and any other code fails with
 * ServerFailureException carrying the server's message.
 */
package com.lanvitor.apps.workbench.helper.rx;

import com.lanvitor.apps.workbench.R;
import com.lanvitor.apps.workbench.app.App;
import com.lanvitor.apps.workbench.app.constant.StatusCodes;
import com.lanvitor.apps.workbench.exception.ReloginException;
import com.lanvitor.apps.workbench.exception.ServerFailureException;

import retrofit2.ext.bean.StdResponse;

import rx.Observable;
import rx.Observable.Transformer;
import rx.Subscriber;
import rx.functions.Func1;

public class ResponseTransformers {

  /**
   * 返回统一API Response中的数据内容，如果有错则返回错误
   */
  public static <T> Transformer<StdResponse<T>, T> unwrapResponse() {
    return new Transformer<StdResponse<T>, T>() {
      @Override
      public Observable<T> call(Observable<StdResponse<T>> o) {
        return o.flatMap(new Func1<StdResponse<T>, Observable<T>>() {
          @Override
          public Observable<T> call(StdResponse<T> response) {
            int code = response.getCode();
            // Success is tested first, so a code accepted by both StatusCodes checks counts as
            // success.
            if (StatusCodes.isSuccess(code)) {
              return justValue(response.getData());
            }

            // reLogin
            if (StatusCodes.isTokenInvalid(code)) {
              return Observable.error(new ReloginException());
            }

            // error
            String msg = response.getMsg();
            // A null server message falls back to the generic server_error string.
            if (msg == null) {
              msg = App.getInstance().getString(R.string.server_error);
            }
            return Observable.error(new ServerFailureException(msg));
          }
        });
      }
    };
  }

  /**
   * Emits the value, null included, then completes; an exception thrown while delivering it goes
   * to the subscriber's onError.
   */
  private static <T> Observable<T> justValue(final T value) {
    return Observable.create(
        new Observable.OnSubscribe<T>() {
          @Override
          public void call(Subscriber<? super T> observer) {
            try {
              observer.onNext(value);
              observer.onCompleted();
            } catch (Exception e) {
              observer.onError(e);
            }
          }
        }
    );
  }


}
