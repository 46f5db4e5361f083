/*
 * Sends JPush broadcasts to the app and checks how the manifest's receiver reacts. A received
 * notification is passed on as a workspace refresh broadcast. A registration id is sent to
 * StubServer once a user and a token exist. An opened notification goes to the login screen or to
 * its protocol's page, depending on the session. Each broadcast is followed by a main-looper idle,
 * because Robolectric delivers broadcasts there.
 */
package com.lanvitor.apps.workbench.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanvitor.apps.workbench.app.UserSession;
import com.lanvitor.apps.workbench.data.bean.UserInfo;
import com.lanvitor.apps.workbench.ui.activity.LoginActivity;
import com.lanvitor.apps.workbench.ui.activity.TowerActivity;
import com.lanvitor.stubs.server.StubServer;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Pushes reach the manifest's receiver: new ones refresh the workspace, opened ones follow their protocol. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String action, String protocol) {
        app.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"protocol\":\"" + protocol + "\",\"messageId\":7}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void receivedNotificationRefreshesTheWorkspace() {
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "sccwk://open/msgCenter");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The receiver's own broadcast is the last one recorded, coming after the JPush intent
        // this test sent.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("ReactNativeHandleActive", last.getAction());
        assertEquals("RefreshMsgEvent", last.getStringExtra("eventType"));
    }

    @Test
    public void registrationRegistersTheDeviceWhenSignedIn() throws Exception {
        StubServer.start();
        UserInfo user = new UserInfo();
        user.userId = "zhangwei";
        UserSession.getInstance().setUserInfo(user);
        UserSession.getInstance().setToken("token-1");
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID)
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, JPushInterface.getRegistrationID(app)));
        String log = "";
        // Registration goes over the network to StubServer, so the test polls the SysMsgManager
        // log tag for up to 100 × 50 ms, about 5 s, and idles the looper each round so main-thread
        // callbacks run.
        for (int i = 0; i < 100 && !log.contains("register device success"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            log = String.valueOf(ShadowLog.getLogsForTag("SysMsgManager").stream().map(l -> l.msg).toList());
        }
        assertTrue(log, log.contains("register device success"));
    }

    @Test
    public void openedNotificationFollowsItsProtocolOnlyWhenLoggedIn() {
        UserSession.getInstance().logout();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "sccwk://open/webv?filepath=news.html");
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A receiver has no activity task of its own, so an activity it starts must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        UserInfo user = new UserInfo();
        user.userId = "zhangwei";
        UserSession.getInstance().setUserInfo(user);
        // With a user and the logged-in flag set, the same push now opens the page its protocol
        // names instead of the login screen.
        UserSession.getInstance().setLoggedIn(true);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "sccwk://open/webv?filepath=news.html");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(TowerActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/news.html"));
    }
}
