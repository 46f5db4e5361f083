/*
 * Every put commits synchronously on the calling thread through one editor created in the
 * constructor, and reads go straight to the preferences.
 */
package com.lanvitor.workbench.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper over one private SharedPreferences file named by prefsName.
 */
public class PrefsHelper {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public PrefsHelper(final Context context, final String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // One editor is reused for all writes, so each commit also writes any change pending on
        // it.
        editor = prefs.edit();
    }


    public void putString(final String key, final String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public void putBoolean(final String key, final boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns defValue when the key is absent.
     */
    public String getString(final String key, final String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(final String key, final boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
