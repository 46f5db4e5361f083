/*
 * Stores the two trigger switches in a private SharedPreferences file through one shared instance.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvitor.android.sdk.cuckoo.Cuckoo;

/**
 * Keeps the shake and screenshot switches; both are on until turned off.
 */
public final class SpManager {

    private static final String NAME = "cuckoo_setting";
    private static final String KEY_SHAKE = "shake_enable";
    private static final String KEY_CAPTURE = "capture_enable";
    private static final SpManager INSTANCE = new SpManager();

    private SpManager() {
    }

    public static SpManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        // The preferences are looked up on every call through Cuckoo's application, so that
        // application must be set before any switch is read or written.
        return Cuckoo.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getShakeEnable() {
        return sp().getBoolean(KEY_SHAKE, true);
    }

    public boolean getCaptureEnable() {
        return sp().getBoolean(KEY_CAPTURE, true);
    }

    public void setShakeEnable(boolean enable) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        sp().edit().putBoolean(KEY_SHAKE, enable).apply();
    }

    public void setCaptureEnable(boolean enable) {
        sp().edit().putBoolean(KEY_CAPTURE, enable).apply();
    }
}
