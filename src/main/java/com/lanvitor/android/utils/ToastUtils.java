/*
 * Shows plain toasts from any thread using the context in ContextHolder, so init must run before
 * any show. showToast runs at once on the main thread and otherwise posts to a main-looper
 * handler.
 */
package com.lanvitor.android.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * 短提示；可在任意线程调用，提示总在主线程显示
 */
public final class ToastUtils {
    /**
     * Bound to the main looper when the class loads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application application) {
        ContextHolder.init(application);
    }

    public static void show(@StringRes int resId) {
        show(ContextHolder.getContext().getString(resId));
    }

    public static void show(String message) {
        showToast(message, Toast.LENGTH_SHORT, -1);
    }

    public static void showMessage(String message) {
        showToast(message, Toast.LENGTH_LONG, -1);
    }

    /**
     * gravity 为 -1 时使用系统默认位置
     */
    static void showToast(final String message, final int duration, final int gravity) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(ContextHolder.getContext(), message, duration);
                // -1 keeps the system default position; Common passes bottom-centre instead.
                if (gravity != -1) {
                    toast.setGravity(gravity, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
