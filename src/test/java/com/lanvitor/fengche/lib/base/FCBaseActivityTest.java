package com.lanvitor.fengche.lib.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lanvitor.fengche.lib.base.lifecycle.ActivityLifecycleDispatcher;
import com.lanvitor.fengche.lib.base.lifecycle.ActivityLifecycleListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FCBaseActivityTest {
    public static class Screen extends FCBaseActivity {
    }

    @Test
    public void listenersGetEachCallbackUnderItsOwnName() {
        final List<String> calls = new ArrayList<>();
        ActivityLifecycleListener listener = new ActivityLifecycleListener() {
            public void onCreate(Activity a) { calls.add("create"); }
            public void onStart(Activity a) { calls.add("start"); }
            public void onResume(Activity a) { calls.add("resume"); }
            public void onPause(Activity a) { calls.add("pause"); }
            public void onStop(Activity a) { calls.add("stop"); }
            public void onDestroy(Activity a) { calls.add("destroy"); }
            public boolean onTouchEvent(Activity a, MotionEvent ev) { calls.add("touch"); return false; }
        };
        ActivityLifecycleDispatcher.addListener(listener);
        try {
            ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).setup();
            long now = SystemClock.uptimeMillis();
            c.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            c.pause().stop().destroy();
        } finally {
            ActivityLifecycleDispatcher.removeListener(listener);
        }
        assertEquals("[create, start, resume, touch, pause, stop, destroy]", calls.toString());
    }
}
