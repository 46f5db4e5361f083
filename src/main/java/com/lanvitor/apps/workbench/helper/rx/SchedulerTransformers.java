/*
 * Supplies a compose transformer that runs subscription work on the IO scheduler and delivers
 * results on the Android main thread, so DataSubscriber callbacks can update the UI.
 */
package com.lanvitor.apps.workbench.helper.rx;

import rx.Observable;
import rx.Observable.Transformer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Utils about Schedulers
 */

public class SchedulerTransformers {

  public static <T> Transformer<T, T> schedulerTransformer() {
    return new Transformer<T, T>() {
      @Override
      public Observable<T> call(Observable<T> tObservable) {
        return tObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
      }
    };
  }

}
