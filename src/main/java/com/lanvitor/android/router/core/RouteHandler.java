/*
 * Turns a map of named params into the route's result.
 */
package com.lanvitor.android.router.core;

import android.support.annotation.NonNull;

import java.util.Map;

public interface RouteHandler {
    Object handle(@NonNull Map<String, Object> params);
}
