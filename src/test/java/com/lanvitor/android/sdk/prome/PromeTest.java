/*
 * Runs the upgrade flow against StubServer: UpgradeHelper.checkUpgrade or Prome.pushCheckUpgrade
 * starts a check, and the tests watch the dialogs, toasts and download notification that follow.
 * The check and download run off the main thread, so waitUntil polls a condition while idling the
 * main looper, and nextPrompt uses it to wait for a newly shown AlertDialog. setVersion replaces
 * Prome.config so that the installed version sits below or at the version the server offers,
 * keeping the configured upgrade URL. setUp starts the server and sets up an Activity before each
 * test.
 */
package com.lanvitor.android.sdk.prome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lanvitor.android.sdk.prome.utils.FileUtils;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;
import com.lanvitor.apps.workbench.utils.UpgradeHelper;
import com.lanvitor.stubs.server.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupActivity(Activity.class);
    }

    /**
     * Checks once, then runs up to 250 rounds of a 20 ms sleep, a main-looper idle and another
     * check (about 5 s in all), and fails with "timed out" if the condition never holds.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        boolean ok = done.call();
        for (int i = 0; i < 250 && !ok; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            ok = done.call();
        }
        assertTrue("timed out", ok);
    }

    /**
     * Passing the dialog already seen makes the wait skip it, so a prompt shown again is only
     * found once a different dialog object is showing; with null, any showing dialog counts.
     */
    private static AlertDialog nextPrompt(final AlertDialog previous) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d != previous && d.isShowing();
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String notificationText() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under id 0 and returns its EXTRA_TEXT as a string, or null
        // when nothing is posted under that id.
        Notification n = shadowOf(nm).getNotification(0);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private void setVersion(int code, String name) {
        // Replaces the whole config object: the first argument is always false and the app key
        // "sccwk", and only the version code and name change between tests.
        Prome.config = new Prome.Config(false, "sccwk", code, name, Prome.config.getUpgradeUrl());
    }

    @Test
    public void manualCheckOffersTheNewVersionDownloadsAndInstallsIt() throws Exception {
        UpgradeHelper.checkUpgrade();
        // With the default config the offered 3.3.0 counts as new, so the prompt is optional and
        // its negative button is visible.
        AlertDialog prompt = nextPrompt(null);
        assertEquals("发现新版本 3.3.0", String.valueOf(shadowOf(prompt).getTitle()));
        assertTrue(String.valueOf(shadowOf(prompt).getMessage()).contains("摇一摇"));
        assertEquals(View.VISIBLE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "下载完成，点击安装".equals(notificationText());
            }
        });
        // the finished download is installed, not fetched again
        Prome.startDownload(PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath()).getUrl(), true);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void upToDateAppIsToldSo() throws Exception {
        // Code 330 named 3.3.0 equals the offered version, so the check ends with a toast and
        // shows no dialog at all.
        setVersion(330, "3.3.0");
        UpgradeHelper.checkUpgrade();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void forcedUpgradeCannotBeDismissedAndPromptsAgainAfterABadDownload() throws Exception {
        // From 300 (3.0.0) the same 3.3.0 offer becomes forced: the prompt cannot be cancelled and
        // has no negative button.
        setVersion(300, "3.0.0");
        UpgradeHelper.checkUpgrade();
        AlertDialog prompt = nextPrompt(null);
        assertEquals("重要更新 3.3.0", String.valueOf(shadowOf(prompt).getTitle()));
        assertFalse(shadowOf(prompt).isCancelable());
        assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // the kept version's MD5 no longer matches what the server sends
        File info = new File(FileUtils.getUpgradeFilePath());
        String json = new String(Files.readAllBytes(info.toPath()), StandardCharsets.UTF_8);
        // The regex matches only word characters between the quotes, so any digest is replaced;
        // the file is rewritten before the click so that the download is checked against the
        // altered value.
        Files.write(info.toPath(), json.replaceAll("\"fileMd5\":\"\\w+\"", "\"fileMd5\":\"0123\"").getBytes(StandardCharsets.UTF_8));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After the mismatch a new forced prompt appears instead of the old dialog, no completion
        // notification is posted, and no .apk file is left in the save folder.
        AlertDialog again = nextPrompt(prompt);
        assertNotSame(prompt, again);
        assertEquals("文件校验不匹配，请重新下载", ShadowToast.getTextOfLatestToast());
        assertNull(notificationText());
        for (String name : new File(FileUtils.getDefaultSaveRootPath()).list()) {
            assertFalse(name, name.endsWith(".apk"));
        }
    }

    @Test
    public void pushedVersionIsOfferedOnlyOnceTheServerHasIt() throws Exception {
        // While the server still offers 3.3.0, a push for 3.4.0 must show nothing; the fixed 500
        // ms sleep gives the background check time to end before the idle.
        Prome.pushCheckUpgrade("3.4.0");
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A push for the version the server does offer brings the prompt up.
        Prome.pushCheckUpgrade("3.3.0");
        assertNotNull(nextPrompt(null));
    }
}
