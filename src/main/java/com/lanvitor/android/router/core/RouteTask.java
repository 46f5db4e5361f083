/*
 * Task built from route intents; call is a plain alias for execute, with the same result and the
 * same exceptions.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

public interface RouteTask<V> {
    V execute(Context context) throws Exception;

    V executeWithCallback(Context context, ResultCallback callback);

    default V call(Context context) throws Exception {
        return execute(context);
    }
}
