/*
 * Exercises the upload scheduler against StubServer. Rows come from routed events, MobStat calls
 * or direct DAO inserts, and strategies are built from JSON by strategy(). Delivery is read back
 * from the server's receivedLogs.json. Before each test, the "mobstat" strategy fetched at
 * application start must be present. pump advances looper time while giving the upload thread real
 * time, and await polls a condition through pump and asserts it at the end.
 */
package com.lanvitor.android.sdk.dataupload.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.dataupload.db.CsvTable;
import com.lanvitor.android.sdk.dataupload.db.StrategyInfo;
import com.lanvitor.android.sdk.mobstat.lib.MobStat;
import com.lanvitor.stubs.server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

/** MobStat events and SCCLog lines become rows that the scheduler sends by the server's strategies. */
@RunWith(RobolectricTestRunner.class)
public class UploadSchedulerTest {

    /**
     * One server serves every test of the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void strategiesArrived() throws Exception {
        // App.onCreate started the module; its strategy request goes to the server stand-in
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StrategyScheduler.getInstance().getStrategyMap().containsKey("mobstat");
            }
        }, 30000);
    }

    @Test
    public void routedEventAndLogLineReachTheServer() throws Exception {
        final String event = "EVT_" + System.nanoTime();
        Router.open(RuntimeEnvironment.getApplication(),
                "sccwk://open/DataEmbedding?typeId=" + event + "&vals=%7B%22a%22%3A%221%2C2%22%7D");
        Router.open(RuntimeEnvironment.getApplication(), "sccwk://open/SCCLog?level=e&tag=RN&msg=" + event);
        // fewer rows than the barrier: sent when the barrier timeout (5 s) has passed
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return received("mobstat").contains(event) && received("scclog").contains(event);
            }
        }, 8000);
        assertTrue(received("mobstat").contains("{\\\"a\\\":\\\"1,2\\\"}"));
        // Every row must be deleted from the table once it has been sent.
        assertEquals(0, UploadManager.getCsvTableDao().count());
    }

    @Test
    public void rowsPastTheirLifetimeAreDroppedAndWifiOnlyWaitsForWifi() throws Exception {
        String event = "OLD_" + System.nanoTime();
        // A row created at time 1, far older than the 30 s lifetime given to the strategy below.
        UploadManager.getCsvTableDao().insert(new CsvTable(null, "mobstat", 1L,
                "time,type,id\n", "1,event," + event + "\n"));
        // Barrier of 1 row, 1 s barrier timeout, 30 s cache lifetime, Wi-Fi only.
        UploadScheduler.getInstance().startUpload(strategy(1, 1000, 30_000, true));
        pump(3000);
        // mobile network: nothing read or sent
        assertEquals(1, UploadManager.getCsvTableDao().count());
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // On Wi-Fi the row must leave the table without reaching the server, because it outlived
        // its lifetime.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UploadManager.getCsvTableDao().count() == 0;
            }
        }, 3000);
        assertTrue(!received("mobstat").contains(event));
    }

    @Test
    public void aRefreshedStrategyReplacesTheRunningLoop() throws Exception {
        final String event = "F8_" + System.nanoTime();
        MobStat.onEvent(event, Collections.singletonMap("k", "v"));
        // barrier 2 not reached: the loop sends the single row when its 2 s have passed
        UploadScheduler.getInstance().startUpload(strategy(2, 2000, 0, false));
        pump(1000);
        UploadScheduler.getInstance().startUpload(strategy(2, 2000, 0, false));
        pump(1500);
        // the first loop's time is up, but it was replaced: the row waits for the second loop
        assertTrue(!received("mobstat").contains(event));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return received("mobstat").contains(event);
            }
        }, 3000);
    }

    @Test
    public void rowsOfAnotherFieldListWaitForTheirOwnUpload() throws Exception {
        final String event = "ROW_" + System.nanoTime();
        // The two rows have different header lines, so even with barrier 2 they cannot share one
        // CSV body. Both must still be delivered and removed within 8 s.
        UploadManager.getCsvTableDao().insert(new CsvTable(null, "mobstat", System.currentTimeMillis(), "time,type,id\n", "1,event," + event + "A\n"));
        UploadManager.getCsvTableDao().insert(new CsvTable(null, "mobstat", System.currentTimeMillis(), "time,type,id,vals\n", "1,event," + event + "B,v\n"));
        UploadScheduler.getInstance().startUpload(strategy(2, 1000, 0, false));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return UploadManager.getCsvTableDao().count() == 0;
            }
        }, 8000);
        assertTrue(received("mobstat").contains(event + "A"));
        assertTrue(received("mobstat").contains(event + "B"));
    }

    /**
     * Gson's lenient parsing accepts the single quotes and unquoted names. uploadQos is fixed at 1
     * for every test.
     */
    private static StrategyInfo strategy(int barrier, long timeout, long lifetime, boolean wifiOnly) {
        return new Gson().fromJson("{code:'mobstat',uploadBarrier:" + barrier + ",uploadBarrierTimeout:" + timeout
                + ",cacheLifetime:" + lifetime + ",uploadQos:1,uploadWifiOnly:" + wifiOnly + "}", StrategyInfo.class);
    }

    /**
     * Returns "" when the server has no data for the log type. Otherwise it returns the JSON text
     * of data, in which quotes inside strings appear escaped.
     */
    private static String received(String logtype) throws Exception {
        URL url = new URL("http://127.0.0.1:" + StubServer.port() + "/appLogApi/receivedLogs.json?logtype=" + logtype);
        try (InputStreamReader reader = new InputStreamReader(url.openStream(), "UTF-8")) {
            JsonElement data = new JsonParser().parse(reader).getAsJsonObject().get("data");
            return data == null ? "" : data.toString();
        }
    }

    /** lets ms pass on the main looper, in steps that give the upload thread real time */
    private static void pump(long ms) throws InterruptedException {
        // Each 100 ms step of looper time costs 50 ms of real time. ms is rounded up to whole
        // steps, so 250 runs three steps.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * The budget counts looper time in 100 ms pumps. The condition is checked once more after the
     * loop, so the assertion also covers a last-moment success.
     */
    private static void await(Callable<Boolean> condition, long ms) throws Exception {
        for (long t = 0; t < ms && !condition.call(); t += 100) {
            pump(100);
        }
        assertTrue(condition.call());
    }
}
