package com.lanvitor.workbench.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper over one private SharedPreferences file named by prefsname.
 */
public class PrefsHelper {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * One editor is created here and reused by every put.
     */
    @SuppressLint("CommitPrefEdits")
    public PrefsHelper(final Context context, final String prefsname) {
        prefs = context.getSharedPreferences(prefsname, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }


    public void putString(final String key, final String value) {
        editor.putString(key, value);
        // commit() writes to disk before returning, so each put blocks the calling thread.
        editor.commit();
    }

    public void putBoolean(final String key, final boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public String getString(final String key, final String defvalue) {
        return prefs.getString(key, defvalue);
    }

    public boolean getBoolean(final String key, final boolean defvalue) {
        return prefs.getBoolean(key, defvalue);
    }
}
