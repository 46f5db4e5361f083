/*
 * Tests push device registration and unregistration through SysMsgManager against StubServer. Each
 * outcome is read from the lines logged under the SysMsgManager tag. setUp puts a user and a token
 * into UserSession before any call is made. The test waits on log lines through
 * MsgListActivityTest.await because the requests are answered on another thread.
 */
package com.lanvitor.sysmsglib;

import static org.junit.Assert.assertFalse;

import com.lanvitor.apps.workbench.app.UserSession;
import com.lanvitor.apps.workbench.data.bean.UserInfo;
import com.lanvitor.stubs.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

/** Push device registration, on the app's SysMsgConfig (App) and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SysMsgManagerTest {
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        UserInfo user = new UserInfo();
        user.userId = "zhangsan";
        UserSession.getInstance().setUserInfo(user);
        UserSession.getInstance().setToken("token-1");
    }

    /**
     * True when any line logged under the SysMsgManager tag equals the message exactly; a line
     * that only contains the message does not count.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SysMsgManager")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void registersTheDeviceWithItsTokenAndUnregistersItOnce() throws Exception {
        // The outcome can only be seen in the log, so the test waits for the success line before
        // going on.
        SysMsgManager.registerDevice("reg-1", "sccwk-prod");
        MsgListActivityTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return logged("register device success");
            }
        });
        // Runs only after registration succeeded, so the server knows the device id when it is
        // asked to drop it.
        SysMsgManager.unregisterDevice("reg-1", "sccwk-prod");
        MsgListActivityTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return logged("unregister device success");
            }
        });
        // the release build logs no exchange, so the token is in no log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Checks every log line of every tag, so the token printed anywhere during the
            // exchange fails the test.
            assertFalse(item.msg, item.msg.contains("token-1"));
        }
        // A second unregister of the same id has to fail with the server's not-registered message,
        // which shows the first call really removed it.
        SysMsgManager.unregisterDevice("reg-1", "sccwk-prod");
        MsgListActivityTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return logged("unregister device failed: 设备未注册");
            }
        });
    }
}
