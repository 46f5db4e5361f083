/*
 * Runs WkReactActivity against StubServer and the app's RN host. workspace starts the activity
 * through RNManager with the workspace_crm component and MainPage set, then builds it from the
 * intent that the start produced. LoginService callbacks set done, which await polls while
 * draining the main looper. The relogin tests then follow the relogin intent through logout to the
 * login page, once with a running workspace and once without.
 */
package com.lanvitor.apps.workbench.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.lanvitor.android.sdk.naughty.RNManager;
import com.lanvitor.apps.workbench.R;
import com.lanvitor.apps.workbench.app.UserSession;
import com.lanvitor.apps.workbench.helper.SessionNavigator;
import com.lanvitor.apps.workbench.helper.callback.DataCallback;
import com.lanvitor.apps.workbench.service.LoginService;
import com.lanvitor.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The workspace (RN), its events, and relogin with logout. */
@RunWith(RobolectricTestRunner.class)
public class WkReactActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A one-element array lets the anonymous callbacks set the flag; await resets it after each
     * wait so the next request can be awaited.
     */
    private final boolean[] done = new boolean[1];

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        UserSession.getInstance().logout();
    }

    private void await() throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 s, idling after each round so callbacks posted to the
        // main thread run.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
        done[0] = false;
    }

    private ActivityController<WkReactActivity> workspace() {
        Bundle extra = new Bundle();
        extra.putBoolean("MainPage", true);
        RNManager.getInstance().setComponentName("workspace_crm").startActivity(app, WkReactActivity.newIntent(app, extra));
        // The intent is taken from the started list, so the activity sees the extras RNManager
        // added, such as the component name.
        return Robolectric.buildActivity(WkReactActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void showsTheComponentAndForwardsBroadcastsToJs() {
        WkReactActivity activity = workspace().get();
        assertEquals("RN component: workspace_crm", ((TextView) activity.findViewById(android.R.id.title)).getText().toString());
        app.sendBroadcast(new Intent("ReactNativeHandleActive").putExtra("eventType", "RefreshMsgEvent"));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast reaches JS as a single RCTDeviceEventEmitter.emit call with the event type
        // and an empty map.
        assertEquals("[RCTDeviceEventEmitter.emit[RefreshMsgEvent, {}]]", ((ReactApplication) app).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getJSCalls().toString());
    }

    @Test
    public void expiredTokenOnACallLeadsThroughReloginToLogoutAndTheLoginPage() throws Exception {
        new LoginService().login("zhangwei", "sccwk2024", new DataCallback<com.lanvitor.apps.workbench.data.bean.UserInfo>(app) {
            @Override public void onSuccess(com.lanvitor.apps.workbench.data.bean.UserInfo data) { done[0] = true; }
        });
        await();
        ActivityController<WkReactActivity> c = workspace();
        // The real token is saved so it can be restored before the relogin intent is handled.
        String token = UserSession.getInstance().getToken();

        // a later call answered 10001: the default callback asks for the relogin page
        UserSession.getInstance().setToken("stale");
        new LoginService().logout(app, new DataCallback<Object>(app) {
            @Override public void onSuccess(Object data) { }
            @Override public void onFinish() { done[0] = true; }
        });
        await();
        Intent relogin = shadowOf(app).getNextStartedActivity();
        assertEquals(WkReactActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue(relogin.getBooleanExtra("extra_relogin", false));

        // the running workspace (singleTask) gets it: logout with the real token, then the login page
        UserSession.getInstance().setToken(token);
        UserSession.getInstance().setLoggedIn(true);
        // newIntent delivers the relogin intent to the running instance instead of building a new
        // one; the loop then waits up to about 5 s for that instance to finish.
        c.newIntent(relogin);
        for (int i = 0; i < 100 && !c.get().isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(c.get().isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());
        // After logout the token is an empty string, not null.
        assertEquals("", UserSession.getInstance().getToken());
        assertEquals(app.getString(R.string.relogin), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Exactly one activity start follows, the login page, and no second relogin screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void reloginWithoutARunningWorkspaceStillEndsOnTheLoginPage() throws Exception {
        // No user is logged in here, because setUp cleared the session.
        SessionNavigator.openReloginPage(app);
        ActivityController<WkReactActivity> c = Robolectric.buildActivity(WkReactActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // The same wait of about 5 s as above, this time for the screen to finish after its logout
        // attempt.
        for (int i = 0; i < 100 && !c.get().isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the logout of an unknown token answers 10001: no second relogin page
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
