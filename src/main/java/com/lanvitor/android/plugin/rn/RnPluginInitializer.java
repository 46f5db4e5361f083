/*
 * Logs lifecycle events of activities that descend from the React Native host activity. init
 * registers one ActivityLifecycleCallbacks on the application. Its created, resumed, paused and
 * destroyed hooks pass the activity to record, while the started, stopped and save-state hooks do
 * nothing. record keeps only activities of the host type and appends a timestamped line to the
 * static RN_LOG buffer, which RnPlugin hands over at feedback time.
 */
package com.lanvitor.android.plugin.rn;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lanvitor.android.sdk.cuckoo.collect.PluginConfig;
import com.lanvitor.android.sdk.cuckoo.utils.LogBuffer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records what the React Native screens do (created, shown, hidden, destroyed) for RnPlugin.
 */
public final class RnPluginInitializer {

    /**
     * The host is matched by class name, so no React Native class has to be loaded for this check.
     */
    private static final String RN_HOST = "com.facebook.react.ReactActivity";
    /**
     * This buffer is shared with RnPlugin in the same package; it is sized with the plugin's
     * default cache size and lives for the whole process.
     */
    static final LogBuffer RN_LOG = new LogBuffer(PluginConfig.DEFAULT_MAX_CACHE_SIZE);
    private static boolean initialized;

    private RnPluginInitializer() {
    }

    /**
     * The lock together with the flag means that repeated or concurrent calls register the
     * callbacks only once; a second registration would log every event twice.
     */
    public static synchronized void init(Application app) {
        if (initialized) {
            return;
        }
        initialized = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                record(activity, "create");
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                record(activity, "resume");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                record(activity, "pause");
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                record(activity, "destroy");
            }
        });
    }

    /**
     * Each line has the form "<time> <event> <class name>", with event being one of create,
     * resume, pause or destroy.
     */
    private static void record(Activity activity, String event) {
        if (!isRnHost(activity.getClass())) {
            return;
        }
        // A new formatter is made on every call, so no SimpleDateFormat instance is shared.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        RN_LOG.add(time + " " + event + " " + activity.getClass().getName());
    }

    private static boolean isRnHost(Class<?> cls) {
        // This walks the superclass chain, so any subclass of the host activity at any depth
        // counts; it stops when getSuperclass returns null, after Object.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            if (RN_HOST.equals(c.getName())) {
                return true;
            }
        }
        return false;
    }
}
