/*
 * Sdk.init registers it with the Application. For each activity created afterwards it notifies the
 * delegate's notifier and wraps the window callback, and it notifies again on destruction; other
 * lifecycle events are ignored. The wrapper lets the notifier replace or drop each touch and key
 * event before normal dispatch.
 */
package com.lanvitor.android.sdk.sdkbase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v7.view.WindowCallbackWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

/**
 * 把宿主各 Activity 的创建、销毁、触摸与按键事件交给 {@link ActivityEventDelegate} 的回调
 */
final class ActivityEventBridge implements Application.ActivityLifecycleCallbacks {
    /**
     * Fetched once, when Sdk.init builds the bridge.
     */
    private final ActivityEventDelegate.ActivityEventCallbacks notifier = ActivityEventDelegate.getNotifier();

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        notifier.onActivityCreating(activity, savedInstanceState);
        Window window = activity.getWindow();
        // Wraps whatever callback the window already has, so existing handling still runs after
        // the notifier.
        window.setCallback(new WindowCallbackWrapper(window.getCallback()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                MotionEvent dispatched = notifier.onDispatchingTouchEvent(activity, event);
                // A null from the notifier swallows the event and reports it handled; otherwise
                // the returned event, which may be a different one, is dispatched.
                return dispatched == null || super.dispatchTouchEvent(dispatched);
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                KeyEvent dispatched = notifier.onDispatchingKeyEvent(activity, event);
                return dispatched == null || super.dispatchKeyEvent(dispatched);
            }
        });
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        notifier.onActivityDestroying(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
