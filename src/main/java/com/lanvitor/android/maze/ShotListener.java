package com.lanvitor.android.maze;

import android.app.Activity;

import java.util.List;

/**
 * Shows what a screenshot offers (the popup with the functions' menu) over an activity.
 */
interface ShotListener {
    void show(Activity activity, String path, List<ShotFunctionProvider.ShotFunction> functions);
}
