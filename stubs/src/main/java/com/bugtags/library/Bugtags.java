/*
 * Stand-in for the Bugtags SDK (a bug and crash reporting service, served by no registry): the members
 * the app calls. It reports nothing anywhere; exceptions sent to it go to the log.
 */
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.MotionEvent;

public class Bugtags {
    public static final int BTGInvocationEventNone = 0;

    public static void start(String appKey, Application application, int invocationEvent) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }

    public static void sendException(Throwable throwable) {
        Log.e("Bugtags", "exception", throwable);
    }
}
