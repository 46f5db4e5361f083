/*
 * Drives MainActivity through its overlay-permission dialog and the delayed hand-off that follows
 * it. Each test resets the shared session and FloatWindowManager state, builds the activity with
 * Robolectric and answers the dialog. nextStarted then waits in real time, draining the paused
 * main looper as it goes, until the next screen appears. The second test also checks that a later
 * return to the screen starts nothing more.
 */
package com.lanvitor.apps.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.lanvitor.android.sdk.naughty.RNManager;
import com.lanvitor.apps.workbench.app.UserSession;
import com.lanvitor.apps.workbench.ui.activity.LoginActivity;
import com.lanvitor.apps.workbench.ui.activity.WkReactActivity;
import com.lanvitor.apps.workbench.utils.FloatWindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/** Launch: the overlay permission check, then after 2 s the workspace or the login screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedOut() {
        // UserSession and FloatWindowManager are singletons, so a login or a settings-opened flag
        // left by another test would change which branch the launch takes.
        UserSession.getInstance().logout();
        FloatWindowManager.getInstance().settingOpened = false;
    }

    /** The next started activity, after letting up to 3 s pass (the check runs on a real timer). */
    static Intent nextStarted(Application app) throws InterruptedException {
        // 60 rounds of 50 ms give about 3 s, which covers the 2 s delay with margin; idling after
        // each sleep runs whatever the timer posted to the main thread before the started list is
        // read.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        // Null means nothing was started within the window, which the last assertion of the second
        // test relies on.
        return null;
    }

    @Test
    public void withoutPermissionDeclineOpensLoginAfterTwoSeconds() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您的手机没有授予悬浮窗权限，请开启后再试", shadowOf(dialog).getMessage().toString());
        long start = System.currentTimeMillis();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Intent next = nextStarted(app);
        // The bound sits 100 ms under the 2 s delay, which leaves slack for clock and scheduling
        // granularity.
        assertTrue(System.currentTimeMillis() - start >= 1900);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void settingsThenReturnWithPermissionOpensWorkspaceWhenLoggedIn() throws Exception {
        UserSession.getInstance().setLoggedIn(true);
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's posted work, so the settings intent is on the started list
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // The return from settings is replayed as the full pause, stop, restart and resume cycle;
        // with permission now granted, the overlay view must be attached once resume has run.
        c.pause().stop().restart().resume();
        assertNotNull(FloatWindowManager.overlayView.getParent());
        Intent next = nextStarted(app);
        assertEquals(WkReactActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("workspace_crm", next.getStringExtra(RNManager.EXTRA_COMPONENT));
        assertTrue(next.getBundleExtra("extraData").getBoolean("MainPage"));
        // a later return to the screen does not start a second check
        c.pause().stop().restart().resume();
        assertNull(nextStarted(app));
    }
}
