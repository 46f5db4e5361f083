/*
 * A process-wide singleton that turns the screenshot paths reported by a ScreenshotWatcher into an
 * action popup and callback notifications. init must run first, on the main thread: it creates the
 * watcher and registers lifecycle callbacks that count started activities and remember the last
 * resumed one. start and stop only forward to the watcher and do nothing before init. For each
 * reported path, every registered provider is asked for an entry for the current activity, and the
 * non-null entries are shown through shotListener; then every ShotCallback receives the path.
 */
package com.lanvitor.android.maze;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScreenshotMonitor {

    private static ScreenshotMonitor instance;

    /**
     * Holds the last activity that reached onResume and is replaced on each resume. It is not
     * cleared on pause or stop, so it can still refer to a stopped activity, or return null before
     * the first resume or after collection.
     */
    private WeakReference<Activity> currentActivity;
    private Application application;
    private List<ShotFunctionProvider> functions;
    private List<ShotCallback> callbacks;
    private ScreenshotWatcher watcher;

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped. Zero means no
     * activity of this application is started, and in that state the popup is suppressed.
     */
    private int startedActivityCount;

    /**
     * Keeps one ShotPopup, created on first use, and closes a popup that is still open before
     * showing the next. A second screenshot in quick succession therefore replaces the first popup
     * instead of stacking on it.
     */
    private ShotListener shotListener = new ShotListener() {
        ShotPopup popup;

        @Override
        public void show(final Activity activity, String path, List<ShotFunctionProvider.ShotFunction> functions) {
            if (startedActivityCount == 0) { // 前台无 activity
                return;
            }
            if (popup == null) {
                popup = new ShotPopup();
            }
            if (popup.isShowing()) {
                popup.dismiss();
            }
            popup.show(activity, path, functions);
        }
    };

    private ScreenshotMonitor() {
        this.currentActivity = new WeakReference<>(null);
        this.functions = new ArrayList<>();
        // Only callbacks is a synchronized list; functions is a plain ArrayList that is read while
        // each shot is handled.
        this.callbacks = Collections.synchronizedList(new ArrayList<ShotCallback>());
    }

    public static ScreenshotMonitor getInstance() {
        if (instance == null) {
            synchronized (ScreenshotMonitor.class) {
                if (instance == null) {
                    instance = new ScreenshotMonitor();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        // A second init is ignored, even with a different Application, and so is a call from any
        // thread other than the main one. In both cases no watcher or lifecycle callbacks are set
        // up.
        if (this.application != null || !isMainThread()) {
            return;
        }
        this.application = application;
        this.watcher = ScreenshotWatcher.create(application);
        this.watcher.addCallback(new ShotCallback() {
            @Override
            public void onShot(String path) {
                List<ShotFunctionProvider.ShotFunction> shotFunctions = new ArrayList<>();
                for (ShotFunctionProvider functionProvider : functions) {
                    // currentActivity.get() may be null here, and providers receive that null. A
                    // null activity also makes ShotPopup.show return without showing anything.
                    ShotFunctionProvider.ShotFunction shotFunction = functionProvider.getFunction(currentActivity.get());
                    if (shotFunction != null) {
                        shotFunctions.add(shotFunction);
                    }
                }
                shotListener.show(currentActivity.get(), path, shotFunctions);

                // Callbacks run after the popup has been requested, in list order, and each
                // receives the same path.
                for (ShotCallback callback : callbacks) {
                    callback.onShot(path);
                }
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ScreenshotMonitor.this.currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static boolean isMainThread(){
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public void start() {
        if (this.watcher == null) {
            return;
        }

        // Prefers the resumed activity, so that checkStoragePermission can also request missing
        // permissions. With only the application context it checks without requesting.
        Context context = currentActivity.get();
        if (context == null) {
            context = application;
        }
        // A missing permission is only logged; the watcher is started anyway.
        if (!checkStoragePermission(context)) {
            Log.e("Maze", "未提供写入权限无法正常读取");
        }
        this.watcher.start();
    }

    /**
     * On API 23 and later, checks write and read external storage separately and requests each
     * missing one with request code 100 when the context is an Activity. It returns true only if
     * both are already granted. On earlier releases it returns false without checking. Requests
     * are asynchronous, so a permission granted in response shows up only in a later call.
     */
    public static boolean checkStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isHasPermission = true;
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (context instanceof Activity) {
                    // Request permission from the user
                    ActivityCompat.requestPermissions(((Activity) context),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            100);
                }
                isHasPermission = false;
            }

            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (context instanceof Activity) {
                    // Request permission from the user
                    ActivityCompat.requestPermissions(((Activity) context),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            100);
                }
                isHasPermission = false;
            }
            return isHasPermission;
        } else {
            return false;
        }
    }

    public void stop() {
        if (this.watcher == null) {
            return;
        }
        this.watcher.stop();
    }

    /**
     * Providers are consulted in insertion order on every shot. Adding the same provider twice
     * gives two entries in the popup, and nothing here removes a provider.
     */
    public void addFunction(ShotFunctionProvider functionProvider) {
        this.functions.add(functionProvider);
    }

}
