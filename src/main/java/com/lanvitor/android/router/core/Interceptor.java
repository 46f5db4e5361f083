/*
 * Hook that receives the pending route intents and returns the task to run.
 */
package com.lanvitor.android.router.core;

public interface Interceptor {
    interface Chain {
        RouteTask<?> proceed(RouteIntent... routeIntent);

        RouteIntent[] getIntents();
    }

    RouteTask<?> intercept(Chain chain);
}
