package com.lanvitor.android.sdk.clocksync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvitor.stubs.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.Instant;

/** Once synced, the time is the server's, carried on by the monotonic clock (not the wall clock). */
@RunWith(RobolectricTestRunner.class)
public class ClockSyncTest {

    @Test
    public void syncedTimeIsTheServersTimeCarriedOnByTheMonotonicClock() throws Exception {
        StubServer.start();
        ClockSync.start();
        // Robolectric's monotonic clock stands still while real time passes: a synced clock lags behind
        boolean synced = false;
        for (int i = 0; i < 100 && !synced; i++) {
            Thread.sleep(100);
            long lag = Instant.now().toEpochMilli() - ClockSync.currentTimeMillis();
            synced = lag >= 50 && lag < 5000;
        }
        assertTrue(synced);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        long ahead = ClockSync.currentTimeMillis() - Instant.now().toEpochMilli();
        assertEquals(Duration.ofHours(1).toMillis(), ahead, 5000);
    }
}
