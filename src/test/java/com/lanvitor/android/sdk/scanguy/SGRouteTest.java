/*
 * Opens the VIN scan route through the router with a callback, starts the scan activity from the
 * intent that the route started, and checks what the callback receives. That is either the VIN
 * read from a PNG frame in the test resources, or a cancel flag after a back press. The callback's
 * map is kept in a field that each test reads after driving the screen.
 */
package com.lanvitor.android.sdk.scanguy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.scanguy.vin.VinScanActivity;
import com.lanvitor.tools.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The route SCCScanVin/open: the scan screen answers the VIN read from a camera frame, or the cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SGRouteTest {
    /**
     * Written by the route callback and read by the test thread. The atomic reference makes the
     * callback's write visible, whichever thread delivers it.
     */
    private final AtomicReference<Map<String, Object>> answer = new AtomicReference<>();

    private Activity open() {
        Application app = RuntimeEnvironment.getApplication();
        Router.toRoute("sccwk://open/SCCScanVin").executeWithCallback(app, new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                answer.set(result);
            }
        });
        // Builds the activity from the intent the route just started, so the screen gets the
        // route's extras and not an empty intent.
        return Robolectric.buildActivity(VinScanActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void answersTheVinOfTheCameraFrame() throws Exception {
        Activity scan = open();
        Bitmap picture;
        try (InputStream in = SGRouteTest.class.getResourceAsStream("/vin-frame.png")) {
            picture = BitmapFactory.decodeStream(in);
        }
        AppDriver.deliverFrame(scan, picture);
        // Polls up to 600 times at 50 ms, about 30 seconds, and stops once the callback has
        // answered. Each pass idles the main looper so that posted work can run.
        for (int i = 0; i < 600 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1M8GDM9AXKP042788", answer.get().get("vin"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void backAnswersTheCancel() {
        Activity scan = open();
        scan.onBackPressed();
        assertEquals(Boolean.TRUE, answer.get().get("cancel"));
    }
}
