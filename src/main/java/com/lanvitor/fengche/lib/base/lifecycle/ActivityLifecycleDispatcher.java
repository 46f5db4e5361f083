/*
 * A single shared instance forwards each Activity lifecycle callback and touch event to every
 * listener in its list, in list order. getInstance exposes it only as the listener interface, so
 * callers use it as if it were one listener. Each dispatch walks the list on the calling thread,
 * without synchronization.
 */
package com.lanvitor.fengche.lib.base.lifecycle;

import android.app.Activity;
import android.view.MotionEvent;

import java.util.ArrayList;

public class ActivityLifecycleDispatcher implements
        ActivityLifecycleListener {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ActivityLifecycleDispatcher instance = new ActivityLifecycleDispatcher();

    /**
     * A listener that adds to or removes from this list during a callback makes the for-each loop
     * throw ConcurrentModificationException.
     */
    private ArrayList<ActivityLifecycleListener> listeners = new ArrayList<>();

    public static ActivityLifecycleListener getInstance() {
        return instance;
    }

    /**
     * The private constructor keeps the static instance as the only dispatcher.
     */
    private ActivityLifecycleDispatcher() {
    }

    @Override
    public void onCreate(Activity activity) {
        if (listeners.isEmpty()) {
            return;
        }
        for (ActivityLifecycleListener listener : listeners) {
            listener.onCreate(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (listeners.isEmpty()) {
            return;
        }
        for (ActivityLifecycleListener listener : listeners) {
            listener.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (listeners.isEmpty()) {
            return;
        }
        for (ActivityLifecycleListener listener : listeners) {
            listener.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (listeners.isEmpty()) {
            return;
        }
        for (ActivityLifecycleListener listener : listeners) {
            listener.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (listeners.isEmpty()) {
            return;
        }
        for (ActivityLifecycleListener listener : listeners) {
            listener.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (listeners.isEmpty()) {
            return;
        }
        for (ActivityLifecycleListener listener : listeners) {
            listener.onDestroy(activity);
        }
    }

    /**
     * The result of each listener is discarded. The method returns false whether or not there are
     * listeners, so the dispatcher never reports a touch as handled.
     */
    @Override
    public boolean onTouchEvent(Activity activity, MotionEvent ev) {
        if (listeners.isEmpty()) {
            return false;
        }
        for (ActivityLifecycleListener listener : listeners) {
            listener.onTouchEvent(activity, ev);
        }
        return false;
    }
}
