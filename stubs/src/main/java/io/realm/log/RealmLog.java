/*
 * Stand-in for Realm Java 3.x: its logger (debug).
 */
package io.realm.log;

import android.util.Log;

public final class RealmLog {
    private RealmLog() {
    }

    public static void debug(String format, Object... args) {
        Log.d("REALM", String.format(format, args));
    }
}
