/*
 * Registers a callbacks adapter with the delegate and drives a plain Robolectric activity through
 * create, a back key and destroy. It then checks that exactly those three events arrived, in that
 * order.
 */
package com.lanvitor.android.sdk.sdkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's activity events reach the registered callbacks; a callback may consume a key. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventDelegateTest {

    @Test
    public void activityEventsFanOutToTheCallbacks() {
        final List<String> events = new ArrayList<>();
        // Only three hooks are overridden. The expected list of three events shows that pause and
        // stop add nothing.
        ActivityEventDelegate.ActivityEventCallbacks callbacks = new ActivityEventDelegate.ActivityEventCallbacksAdapter() {
            @Override
            public void onActivityCreating(Activity activity, Bundle savedInstanceState) {
                events.add("create");
            }

            @Override
            public KeyEvent onDispatchingKeyEvent(Activity activity, KeyEvent keyEvent) {
                events.add("key " + keyEvent.getKeyCode());
                // Returns null and not an event. The assertion below still expects the window
                // callback to report the key as handled.
                return null;
            }

            @Override
            public void onActivityDestroying(Activity activity) {
                events.add("destroy");
            }
        };
        ActivityEventDelegate.appendActivityEventCallbacks(callbacks);
        try {
            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
            // Sends the key through the window's callback, the path the framework uses for key
            // events, so the delegate's key hook is reached.
            assertTrue(controller.get().getWindow().getCallback()
                    .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            controller.pause().stop().destroy();
            assertEquals(Arrays.asList("create", "key " + KeyEvent.KEYCODE_BACK, "destroy"), events);
        } finally {
            // Registration goes through a static method, so it is undone in finally to keep this
            // callback out of later tests.
            ActivityEventDelegate.removeActivityEventCallbacks(callbacks);
        }
    }
}
