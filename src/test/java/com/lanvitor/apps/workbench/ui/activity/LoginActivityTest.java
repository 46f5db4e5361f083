/*
 * Drives LoginActivity against StubServer by typing into its fields and clicking. setUp starts the
 * server, clears the session, re-arms ButterKnife's debounce and builds a fresh activity. login
 * then clicks and waits while the latest dialog is showing, and treats that dialog's dismissal as
 * the end of the request. One test checks DataSubscriber's call order directly, without the
 * activity.
 */
package com.lanvitor.apps.workbench.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.lanvitor.apps.workbench.R;
import com.lanvitor.apps.workbench.app.UserSession;
import com.lanvitor.apps.workbench.helper.callback.DataCallback;
import com.lanvitor.apps.workbench.helper.rx.DataSubscriber;
import com.lanvitor.stubs.server.StubServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;

/** Sign-in against the server stand-in, and the forgot-password page. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        UserSession.getInstance().logout();
        // ButterKnife's click debounce is static: a test that ended before it re-armed leaves it off
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    /**
     * The wait lasts up to 100 × 50 ms, about 5 s, and stops at once when no dialog exists, so a
     * refused input returns after a single idle.
     */
    private void login(String account, String pwd) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        activity.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void startHooksRunBeforeTheWork() {
        final List<String> calls = new ArrayList<>();
        // The subscriber wraps the callback: onStart and onFinish reach the callback, while the
        // subscriber's own onSuccess override records the data, so the list shows whether the
        // hooks bracket the work.
        Observable.just("x").subscribe(new DataSubscriber<String>(new DataCallback<String>(app) {
            @Override public void onStart() { calls.add("start"); }
            @Override public void onSuccess(String data) { }
            @Override public void onFinish() { calls.add("finish"); }
        }) {
            @Override public void onSuccess(String data) { calls.add("success " + data); }
            @Override public void onFailure(String msg, Throwable e) { }
        });
        // Observable.just emits synchronously on subscribe, so the list is complete by the time
        // subscribe returns.
        assertEquals("[start, success x, finish]", calls.toString());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        // An account made only of spaces is refused just like an empty one.
        login("  ", "x");
        assertEquals(app.getString(R.string.tip_input_account), ShadowToast.getTextOfLatestToast());
        login("zhangwei", "");
        assertEquals(app.getString(R.string.tip_input_pwd), ShadowToast.getTextOfLatestToast());
        // No dialog was ever shown, so neither refusal reached the request step.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // StubServer rejects this password and its message becomes the toast; the session stays
        // logged out and the screen stays open.
        login("zhangwei", "wrong");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rightPasswordStoresTheSessionAndOpensTheWorkspace() throws Exception {
        login("zhangwei", "sccwk2024");
        UserSession session = UserSession.getInstance();
        assertTrue(session.isLoggedIn());
        // The server issues a 36-character token, and the same token is copied into the stored
        // user info.
        assertEquals(36, session.getToken().length());
        assertEquals("张伟", session.getUserInfo().name);
        assertEquals("LEASE-CM-SA,LEASE-CM-MANAGER", session.getUserInfo().rolesStr);
        assertEquals(session.getToken(), session.getUserInfo().token);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WkReactActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The last broadcast carries RefreshLoginEvent for the workspace.
        Intent event = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("RefreshLoginEvent", event.getStringExtra("eventType"));
    }

    @Test
    public void forgotPasswordOpensTheSsoPage() {
        activity.findViewById(R.id.btn_forget_psw).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TowerActivity.class.getName(), next.getComponent().getClassName());
        // The forgot-password page is served by StubServer, so its URL starts with the local
        // server's port, followed by the s query value.
        assertTrue(next.getStringExtra("url").startsWith("http://127.0.0.1:" + StubServer.port() + "/h5/forgetpwd.htm?s="));
    }
}
