/*
 * Declares the callbacks a listener receives for an Activity's lifecycle stages and touch events.
 * Each callback is given the Activity concerned, and onTouchEvent also returns a boolean.
 */
package com.lanvitor.fengche.lib.base.lifecycle;

import android.app.Activity;
import android.view.MotionEvent;

public interface ActivityLifecycleListener {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    boolean onTouchEvent(Activity activity, MotionEvent ev);
}
