/*
 * Base for services that keeps all their Rx subscriptions in one CompositeSubscription, so
 * unsubscribeAll can cancel them together.
 */
package com.lanvitor.apps.workbench.service;

import com.lanvitor.apps.workbench.app.App;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Service类的基类
 */

public abstract class BaseService {
  protected CompositeSubscription subscriptions = new CompositeSubscription();
  protected App app = App.getInstance();

 protected Subscription addSubscription(Subscription subscription) {
    subscriptions.add(subscription);
    return subscription;
  }

  /**
   * An unsubscribed CompositeSubscription immediately unsubscribes anything added later, so the
   * service's requests stop working after this call.
   */
  public void unsubscribeAll() {
    if (!subscriptions.isUnsubscribed()) {
      subscriptions.unsubscribe();
    }
  }
}
