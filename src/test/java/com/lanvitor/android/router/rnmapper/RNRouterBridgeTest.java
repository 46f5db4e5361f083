/*
 * Tests how RN route tables, fed to a bridge by handleData and closed by onComplete, gate and
 * shape Router.open. A route blocks until the tables are complete, so each open runs on its own
 * thread while the test thread idles the main looper, where activities start and conflict dialogs
 * show. The @Before step waits out the app's own table registration so each test begins with
 * routes flowing.
 */
package com.lanvitor.android.router.rnmapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.naughty.RNActivity;
import com.lanvitor.android.sdk.naughty.RNManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RNRouterBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * One table entry: the module name, RN route Page, a number n with no optional flag and an
     * array list marked optional.
     */
    private static String table(String module) {
        return "[{\"module\":\"" + module + "\",\"route\":\"Page\",\"params\":{"
                + "\"n\":{\"type\":\"number\"},\"list\":{\"type\":\"array\",\"optional\":true}}}]";
    }

    /** Opens the URI on a thread of its own, as the RN module thread would; its return lands in result. */
    private Thread open(final String uri, final AtomicInteger result) {
        Thread t = new Thread() {
            @Override
            public void run() {
                result.set(Router.open(app, uri));
            }
        };
        t.start();
        return t;
    }

    /** Waits for the thread, running the main looper meanwhile (it starts activities there). */
    private static void finish(Thread t) throws InterruptedException {
        // At most 500 rounds of idling plus a 20ms join, about ten seconds; it returns even if the
        // thread is still alive.
        for (int i = 0; i < 500 && t.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            t.join(20);
        }
    }

    private void awaitReport(Thread t) throws InterruptedException {
        finish(t);
        // The dialog appears after the route returns, so this polls up to 100 times at 20ms.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The app's start registers its own tables first; a route passes once that is done. */
    @Before
    public void awaitAppTables() throws InterruptedException {
        // The module none does not exist; only the wait matters, not the result.
        finish(open("sccwk://open/none", new AtomicInteger()));
    }

    @Test
    public void routesWaitForTablesThenOpenTheRnPage() throws Exception {
        RNManager.RouterInterface bridge = RNRouterBridge.createRouterInterface(app);
        bridge.handleData("bundleA", table("rnPage"));
        AtomicInteger result = new AtomicInteger(99);
        // list is the percent-encoded JSON array [1,"a"].
        Thread t = open("sccwk://open/rnPage?n=2&list=%5B1%2C%22a%22%5D", result);
        // The 300ms join times out because the route waits for onComplete.
        t.join(300);
        assertTrue("held while the tables register", t.isAlive());
        bridge.onComplete();
        finish(t);
        assertEquals(0, result.get());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RNActivity.class.getName(), started.getComponent().getClassName());
        // The bundle name becomes the component extra.
        assertEquals("bundleA", started.getStringExtra(RNManager.EXTRA_COMPONENT));
        Bundle props = started.getBundleExtra(RNManager.EXTRA_PROPS);
        // JSON numbers arrive as doubles and arrays as a serializable list.
        assertEquals(2.0, props.getDouble("n"), 0);
        assertEquals(Arrays.asList(1, "a"), props.getSerializable("list"));
        assertEquals("Page", props.getString("route"));
        // A callback id is attached too.
        assertTrue(props.containsKey(RNManager.PROP_CALLBACK_ID));
    }

    @Test
    public void malformedTableOrNoTableStillReleasesRoutes() throws Exception {
        // on a device an exception that leaves the bridge's thread ends the app
        final List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on background threads are collected instead of ending the run, and the old
        // handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            RNManager.RouterInterface bridge = RNRouterBridge.createRouterInterface(app);
            // An onComplete with no data, then malformed JSON, then another onComplete.
            bridge.onComplete();
            bridge.handleData("broken", "{not a table");
            bridge.onComplete();
            AtomicInteger result = new AtomicInteger(99);
            finish(open("sccwk://open/none", result));
            // The route still returns -1 instead of hanging.
            assertEquals(-1, result.get());
            // The pause gives a late exception on another thread time to land before the check.
            Thread.sleep(200);
            assertEquals(Collections.emptyList(), uncaught);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void conflictsAreReported() throws Exception {
        RNManager.RouterInterface bridge = RNRouterBridge.createRouterInterface(app);
        // probeReplaced is also a native module class, RouteModules$$probeReplaced, so the table
        // replaces it and a dialog with a close button reports the name.
        bridge.handleData("one", table("probeReplaced"));
        bridge.onComplete();
        awaitReport(open("sccwk://open/none", new AtomicInteger()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("native module replaced:\nprobeReplaced\n", shadowOf(dialog).getMessage().toString());
        assertEquals("close", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.dismiss();
        // Resetting clears the recorded dialog so the next lookup sees only the new report.
        ShadowAlertDialog.reset();

        // Two bundles declaring the same module give a repeat report whose button reads exit app.
        bridge.handleData("two", table("shared"));
        bridge.handleData("three", table("shared"));
        bridge.onComplete();
        awaitReport(open("sccwk://open/none", new AtomicInteger()));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("module name repeat:\nshared\n"));
        assertEquals("exit app", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
