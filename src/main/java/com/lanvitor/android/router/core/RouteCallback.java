package com.lanvitor.android.router.core;

/**
 * The callback type the app's callers hand to RouteTask.executeWithCallback.
 */
public interface RouteCallback extends ResultCallback {
}
