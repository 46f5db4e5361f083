package com.lanvitor.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.location.APSService;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** The device's GPS for runs and tests, as AMap's location SDK reads it through the location manager. */
public final class Gps {
    private Gps() {
    }

    /**
     * A phone that has been on for a while (AMap counts its last GPS fix, none yet at time 0, as
     * fresh during the first 2.8 s of uptime), with location allowed (at install, as for an app of
     * target SDK 25) and AMap's location service in the app's process, as its manifest entry would
     * start it.
     */
    public static void on(Application app) {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent aps = new Intent(app, APSService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(aps.getComponent(),
                Robolectric.buildService(APSService.class, aps).create().get().onBind(aps));
    }

    /**
     * A fix at this position now, to the app only while it listens (none is kept as a last known
     * position before); the location manager drops fixes that come sooner than a request's interval.
     */
    public static void report(Location position) {
        if (!shadowOf(manager()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()) {
            Location fix = new Location(position);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager()).simulateLocation(fix);
        }
    }

    /** Lets up to 10 s pass, on the main looper and in real time, with the GPS at the position, until the condition holds. */
    public static void reportUntil(Location position, Callable<Boolean> condition) throws Exception {
        for (int t = 0; t < 10000 && !condition.call(); t += 50) {
            report(position);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The GPS is on, at this position. */
    public static Location at(double latitude, double longitude) {
        shadowOf(manager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        position.setAccuracy(5f);
        return position;
    }

    private static LocationManager manager() {
        return RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
    }
}
