/*
 * Drives the feedback SDK end to end under Robolectric, with a local StubServer as its backend.
 * Simulated shakes open the feedback dialog, media-store inserts open the screenshot popup, and
 * routes and the settings screen switch triggers. Uploads are checked by looking for the files the
 * server stored. setUp clears static singletons by reflection and initialises again through
 * CuckooHelper, so each test starts from a first-run state. The helpers share the main looper: SDK
 * work posted to the main thread only runs when waitUntil, shake or nextStarted idles it, while
 * background threads run in real time, hence the sleeps between polls.
 */
package com.lanvitor.android.sdk.cuckoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.lanvitor.android.maze.ScreenshotMonitor;
import com.lanvitor.android.router.core.ResultCallback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.clocksync.ClockSync;
import com.lanvitor.android.sdk.cuckoo.collect.PluginConfig;
import com.lanvitor.android.sdk.cuckoo.collect.plugin.StackPlugin;
import com.lanvitor.android.sdk.cuckoo.entity.UserLogEntity;
import com.lanvitor.android.sdk.cuckoo.trigger.shack.ShakeFeedBackDialog;
import com.lanvitor.android.sdk.cuckoo.ui.SettingActivity;
import com.lanvitor.android.sdk.cuckoo.ui.edit.EditActivity;
import com.lanvitor.android.sdk.cuckoo.upload.LogWriterHelper;
import com.lanvitor.android.sdk.cuckoo.upload.SyncCommitHelper;
import com.lanvitor.android.sdk.cuckoo.utils.SpManager;
import com.lanvitor.android.sdk.cuckoo.utils.ThreadPoolUtil;
import com.lanvitor.apps.workbench.utils.CuckooHelper;
import com.lanvitor.stubs.server.StubServer;
import com.lanvitor.tools.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CuckooTest {
    private Application app;
    private Activity activity;

    /** A fresh process: Cuckoo's one-time state belongs to the first application of this JVM; App starts it again. */
    @Before
    public void setUp() throws Exception {
        // Started before init, so any request the SDK makes once it is initialised finds a
        // listening server.
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Robolectric's SensorManager has no sensors unless they are added. Without this
        // accelerometer, getDefaultSensor in shake() would have nothing to return and no shake
        // could be detected.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Registers a provider under the MediaStore authority, so the insert in the screenshot
        // test has somewhere to land and can notify observers.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // These three statics would still hold the previous test's objects in the same JVM.
        // Nulling them before CuckooHelper.init makes init build them again against this test's
        // application.
        clear(Cuckoo.class, "mApplication");
        clear(ScreenshotMonitor.class, "instance");
        clear(UploadManager.class, "instance");
        CuckooHelper.init(app);
        // Resumes one activity, so the app has a foreground page when shakes and screenshots
        // arrive.
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Sets a static field to null. The null target in field.set only works for static fields, and
     * a misspelt name throws NoSuchFieldException, which fails setUp.
     */
    private static void clear(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Checks once before sleeping, so a condition that is already true costs nothing. After that
     * it polls up to 250 times, 20 ms apart (about 5 s of real time), and drains the main looper
     * each round so callbacks posted from background threads can run. It fails with "timed out"
     * otherwise.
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
     * Sends six accelerometer readings. The x value alternates between +25 and -25, a swing of 50
     * at each step, with 9.8 on y, and the readings are 50 ms of looper time apart. The timestamps
     * 0 to 5 only need to increase.
     */
    private void shake() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (int i = 0; i < 6; i++) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setTimestamp(i)
                    .setValues(new float[]{i % 2 == 0 ? 25f : -25f, 9.8f, 0f}).build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The closing 600 ms lets any delayed reaction, such as showing the dialog, run before the
        // caller inspects the latest dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * getNextStartedActivity consumes the queued intent, so it is read only inside the poll. The
     * one-element array carries it out, because the anonymous Callable cannot assign a local
     * variable.
     */
    private Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * Covers the whole shake path: dialog, feedback button, EditActivity, submit, then the server
     * receiving both the screenshot and the log zip under the track id.
     */
    @Test
    public void shakeFeedbackUploadsTheEditedScreenshotAndTheLogs() throws Exception {
        shake();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShakeFeedBackDialog);
        dialog.findViewById(R.id.cuckoo_btn_feedback).performClick();

        Intent edit = nextStarted();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // Robolectric records started activities but does not launch them, so EditActivity is
        // built here from the captured intent, extras included.
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class, edit).setup();
        shadowOf(Looper.getMainLooper()).idle();
        final EditActivity editActivity = controller.get();
        editActivity.findViewById(R.id.cuckoo_btn_submit).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editActivity.isFinishing();
            }
        });
        // The track id is read only after submit, once the upload has obtained one.
        String trackId = UploadManager.getInstance().getTrackId();
        // Server uploads land under the stub.store property (default target/stub-store), in
        // cuckoo/<trackId>. The screenshot is checked at once, while the zip is polled for because
        // it arrives later.
        final File stored = new File(System.getProperty("stub.store", "target/stub-store"), "cuckoo/" + trackId);
        assertTrue(new File(stored, trackId + "_screenshot.png").isFile());
        final File zip = new File(stored, "cuckoo_" + trackId + ".zip");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return zip.isFile();
            }
        });
        // the first feedback's page log, and the track id request seen by the network plugin
        StringBuilder names = new StringBuilder();
        String network = "";
        // Collects every entry name for the failure message. It also keeps the text of the last
        // entry whose name starts with network_, which must show the track id request and the
        // EditActivity page marker.
        try (ZipFile logs = new ZipFile(zip)) {
            for (ZipEntry e : java.util.Collections.list(logs.entries())) {
                names.append(e.getName()).append(' ');
                if (e.getName().startsWith("network_")) {
                    network = new String(logs.getInputStream(e).readAllBytes(), "UTF-8");
                }
            }
        }
        assertTrue(names.toString(), names.toString().contains("pageTrack_"));
        assertTrue(network.contains("cuckoo/trackId.json"));
        assertTrue(network, network.contains("native:" + EditActivity.class.getName()));
    }

    /**
     * NewerPage is ignored. When OlderPage stops after NewerPage has started, only OlderPage may
     * leave the page stack. The top then remains an ignored page, so a shake must not show the
     * feedback dialog.
     */
    @Test
    public void anIgnoredPageStaysOnTopWhenTheOlderPageStopsAfterItStarted() throws Exception {
        Cuckoo.addIgnorePage(StackPlugin.PageType.nativePage, "NewerPage");
        Cuckoo.onPageStart("OlderPage", StackPlugin.PageType.nativePage);
        Cuckoo.onPageStart("NewerPage", StackPlugin.PageType.nativePage);
        Cuckoo.onPageStop("OlderPage", StackPlugin.PageType.nativePage);
        shake();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShakeFeedBackDialog);
    }

    @Test
    public void screenshotPopupOffersFeedbackOnTheShot() throws Exception {
        // A 20x30 PNG in a Screenshots directory. The test expects the screenshot monitor to react
        // to the media-store row inserted below.
        File shot = new File(app.getExternalFilesDir(null), "Screenshots/Screenshot_1.png");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            android.graphics.Bitmap.createBitmap(20, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, shot.getPath());
        // DATE_ADDED is in seconds, hence the current milliseconds divided by 1000.
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(Looper.getMainLooper()).idle();

        ListView menu = null;
        // The popup is its own window, outside the activity's view tree, so every attached window
        // root is searched. The last match wins.
        for (View root : windows()) {
            if (root.findViewById(com.lanvitor.android.maze.R.id.ll_bottom) != null) {
                menu = (ListView) root.findViewById(com.lanvitor.android.maze.R.id.ll_bottom);
            }
        }
        assertNotNull("no popup", menu);
        // The first adapter item must be a ShotFunction carrying the expected label. Any other
        // item type yields null and fails the comparison.
        assertEquals("反馈问题", menu.getAdapter().getItem(0) instanceof com.lanvitor.android.maze.ShotFunctionProvider.ShotFunction
                ? ((com.lanvitor.android.maze.ShotFunctionProvider.ShotFunction) menu.getAdapter().getItem(0)).getText() : null);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent edit = nextStarted();
        // Clicking that item must start EditActivity with the screenshot's path in the "path"
        // extra.
        assertEquals(shot.getPath(), edit.getStringExtra("path"));
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return (List<View>) views.get(global.getMethod("getInstance").invoke(null));
    }

    @Test
    public void triggerRouteTurnsShakeOffAndAnswersItsState() throws Exception {
        final Map<String, Object> answer = new HashMap<>();
        // isEnable=0 turns the shake trigger off. The isTriggerEnable route is expected to answer
        // through its callback before executeWithCallback returns, because the assertion follows
        // straight after.
        Router.open(app, "sccwk://changeTriggerEnable/cuckooTrigger?type=shake&isEnable=0");
        Router.toRoute("sccwk://isTriggerEnable/cuckooTrigger?type=shake").executeWithCallback(app, new ResultCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                answer.putAll(result);
            }
        });
        assertEquals(0, answer.get("isEnable"));
        assertFalse(SpManager.getInstance().getShakeEnable());
        shake();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShakeFeedBackDialog);

        // The settings switch must start unchecked, reflecting the stored state. One click must
        // turn shake back on.
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        android.widget.CompoundButton shakeSwitch = (android.widget.CompoundButton) settings.findViewById(R.id.cuckoo_switch_shake);
        assertFalse(shakeSwitch.isChecked());
        shakeSwitch.performClick();
        assertTrue(Cuckoo.isTriggerEnable("shake"));
    }

    /**
     * Replaces the active network with a connected one of the given type. Only the type differs
     * between calls.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void logsAbove3MiBWaitForWifi() throws Exception {
        final String[] trackId = new String[1];
        UploadManager.getInstance().getId(new UploadManager.TrackIdCallBack() {
            @Override
            public void onSuccess(String id) {
                trackId[0] = id;
            }

            @Override
            public void onError() {
            }
        });
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return trackId[0] != null;
            }
        });
        final File zip = new File(LogWriterHelper.UPLOAD_PATH, "cuckoo_" + trackId[0] + ".zip");
        zip.getParentFile().mkdirs();
        // 3 << 20 is 3,145,728 bytes, plus 1024 gives 3,146,752. Random bytes barely compress, so
        // the zip stays just above 3 MiB, and seed 1 makes the content repeatable.
        byte[] noise = new byte[(3 << 20) + 1024];
        new java.util.Random(1).nextBytes(noise);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("systemLog_20260101-000000000.csv.txt"));
            out.write(noise);
            out.closeEntry();
        }
        final File stored = new File(System.getProperty("stub.store", "target/stub-store"), "cuckoo/" + trackId[0] + "/" + zip.getName());

        network(ConnectivityManager.TYPE_MOBILE);
        UploadManager.getInstance().uploadFile(zip);
        // A fixed sleep rather than a poll, because the expectation is that nothing happens. 300
        // ms gives a background upload time to start wrongly on mobile.
        Thread.sleep(300);
        assertTrue(zip.exists());
        assertFalse(stored.exists());

        network(ConnectivityManager.TYPE_WIFI);
        // Changing the shadow network sends no event by itself. This broadcast is what tells the
        // SDK that Wi-Fi is now available.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored.isFile() && !zip.exists();
            }
        });
    }

    @Test
    public void aSyncCommitQueuedBehindAnUploadReachesItsWaiterAndKeepsItsRows() throws Exception {
        // Setting trackId directly means no id request is needed before uploading.
        Field trackId = UploadManager.class.getDeclaredField("trackId");
        trackId.setAccessible(true);
        trackId.set(UploadManager.getInstance(), "abcd1234");
        final java.util.concurrent.CountDownLatch ioBusy = new java.util.concurrent.CountDownLatch(1);
        // Holds an IO pool thread on the latch until ioBusy.countDown. This keeps the upload and
        // commits submitted below from running before all of them are queued.
        ThreadPoolUtil.IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ioBusy.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        final boolean[] finished = {false};
        SyncCommitHelper helper = CommitManager.getInstance().getSyncCommitHelper();
        helper.setCommitFinishListener(new SyncCommitHelper.CommitFinishListener() {
            @Override
            public void finished() {
                finished[0] = true;
            }
        });
        PluginConfig config = new PluginConfig("queued");
        // The sync commit begins and is marked ready while this helper is still the current one.
        // The late commit below relies on that.
        helper.beginSyncCommit(config);
        helper.setHasReady();
        // a second later, so the upload's next store directory gets a new name
        long second = ClockSync.currentTimeMillis() / 1000;
        while (ClockSync.currentTimeMillis() / 1000 == second) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // the upload is queued first, then the commit made while the helper was still current
        CommitManager.getInstance().uploadData();
        CommitManager.getInstance().commitDataListSync(Collections.singletonList(new UserLogEntity("i", "T", "late", 1L)), config);
        CommitManager.getInstance().commitData(new UserLogEntity("i", "T", "next", 2L), config);
        ioBusy.countDown();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finished[0];
            }
        });
        // both rows wait in one file of the current store directory for the next upload
        final String[] rows = {""};
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Scans every store subdirectory for a file named after the config ("queued").
                // Polling lasts until the "next" row appears, and that same text must then hold
                // the "late" row.
                for (File dir : new File(LogWriterHelper.STORE_DIR).listFiles()) {
                    for (File file : dir.listFiles()) {
                        if (file.getName().startsWith("queued")) {
                            rows[0] = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
                        }
                    }
                }
                return rows[0].contains("next");
            }
        });
        assertTrue(rows[0], rows[0].contains("late"));
    }
}
