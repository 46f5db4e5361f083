/*
 * Waits two seconds, then reads the login flag from UserSession and passes it to a callback.
 */
package com.lanvitor.apps.workbench.service;

import com.lanvitor.apps.workbench.api.ApiClient;
import com.lanvitor.apps.workbench.app.UserSession;
import com.lanvitor.apps.workbench.helper.callback.DataCallback;
import com.lanvitor.apps.workbench.helper.rx.SchedulerTransformers;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class DelayedCheckService extends BaseService {
  private UserSession appState = UserSession.getInstance();

  public DelayedCheckService() {
    ApiClient.getService();
  }

  /**
   * The timer emits once. SchedulerTransformers picks the threads and map turns the tick into the
   * login flag. Errors are only printed, so the callback gets no call on failure. The subscription
   * is tracked, so unsubscribeAll cancels a check that is still pending.
   */
  public Subscription checkAfterDelay(final DataCallback<Boolean> callback) {
    return addSubscription(Observable.timer(2L, TimeUnit.SECONDS)
        .compose(SchedulerTransformers.<Long>schedulerTransformer())
        .map((couterObj) -> checkLoggedIn(couterObj))
        .subscribe((isLoggedIn) -> callback.onSuccess(isLoggedIn),
            (e) -> e.printStackTrace()));
  }

  /**
   * The tick value is ignored. The flag is read when the timer fires, not when checkAfterDelay was
   * called.
   */
  public Boolean checkLoggedIn(Long counterObj) {
    return appState.isLoggedIn();
  }
}
