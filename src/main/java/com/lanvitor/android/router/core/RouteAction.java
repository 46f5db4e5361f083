package com.lanvitor.android.router.core;

/**
 * Route action that can be executed in someway.
 */
public interface RouteAction<V> extends RouteTask<V> {
}
