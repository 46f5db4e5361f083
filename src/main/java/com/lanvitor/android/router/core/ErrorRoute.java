/*
 * Stands in for a route that could not be built, so the failure surfaces only when the task is
 * run. execute rethrows the stored exception, and executeWithCallback, which cannot throw checked
 * exceptions, wraps it in a RuntimeException. Neither returns normally.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

public final class ErrorRoute implements RouteTask {
    private final Exception error;
    private final String errorMessage;

    ErrorRoute(Exception error) {
        // The exception's own message becomes the text that toString shows.
        this(error, error.getMessage());
    }

    ErrorRoute(Exception error, String message) {
        this.error = error;
        this.errorMessage = message;
    }

    public Exception getError() {
        return error;
    }

    public Void throwError(Context context) throws Exception {
        throw error;
    }

    public Void throwRuntime(Context context, ResultCallback callback) {
        throw new RuntimeException(error);
    }

    @Override
    public String toString() {
        return "ErrorRoute: " + errorMessage + " (" + error + ")";
    }

    @Override
    public Object execute(Context context) throws Exception {
        return throwError(context);
    }

    @Override
    public Object executeWithCallback(Context context, ResultCallback callback) {
        return throwRuntime(context, callback);
    }
}
