package com.lanvitor.sysmsglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvitor.apps.workbench.app.UserSession;
import com.lanvitor.apps.workbench.data.bean.UserInfo;
import com.lanvitor.stubs.server.StubServer;
import com.lanvitor.sysmsglib.entity.SettingsEntity;
import com.lanvitor.sysmsglib.network.MsgServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

/** Push device registration and the settings service, on the app's SysMsgConfig (App) and the server stand-in. */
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
        SysMsgManager.registerDevice("reg-1", "sccwk-prod");
        MsgListActivityTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return logged("register device success");
            }
        });
        SysMsgManager.unregisterDevice("reg-1", "sccwk-prod");
        MsgListActivityTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return logged("unregister device success");
            }
        });
        SysMsgManager.unregisterDevice("reg-1", "sccwk-prod");
        MsgListActivityTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return logged("unregister device failed: 设备未注册");
            }
        });
    }

    @Test
    public void settingsAreKeptPerUser() throws Exception {
        assertTrue(MsgServiceFactory.getSettingsService().putSettings("zhangsan", "sccwk", "22:00-08:00", true).execute().isSuccessful());
        SettingsEntity settings = MsgServiceFactory.getSettingsService().getSettings("zhangsan", "sccwk").execute().body().getData();
        assertEquals("22:00-08:00", settings.noDisturbTime);
        assertTrue(settings.isCloseMsgc);
        assertFalse(MsgServiceFactory.getSettingsService().getSettings("lisi", "sccwk").execute().body().getData().isCloseMsgc);
    }
}
