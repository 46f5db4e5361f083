/*
 * Runs several route tasks one after another and counts how many succeed. For each index it
 * records the returned value or the exception in parallel arrays sized to the task list,
 * overwriting that slot on every run. ErrorRoute entries are never executed; their stored error is
 * recorded instead.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RouteGroup implements RouteAction<Integer> {

    private final List<RouteTask<?>> routes;
    private final Object[] results;
    /**
     * A slot is filled when that task's callback fires, which may happen after
     * executeAtWithCallback has returned.
     */
    private final Map<String, Object>[] callbackResults;
    private final Exception[] errors;

    RouteGroup(List<RouteTask<?>> routes) {
        this.routes = routes;
        this.results = new Object[routes.size()];
        this.callbackResults = new HashMap[routes.size()];
        this.errors = new Exception[routes.size()];
    }

    @Override
    public Integer execute(Context context) {
        return executeAll(context);
    }

    @Override
    public Integer executeWithCallback(Context context, ResultCallback callback) {
        return executeAllWithCallback(context, callback);
    }

    /**
     * A failing task does not stop the loop; e.g. three tasks where the second throws return 2.
     */
    public Integer executeAll(Context context) {
        int success = 0;
        for (int i = 0; i < routes.size(); i++) {
            if (executeAt(context, i))
                success++;
        }
        return success;
    }

    public Integer executeAllWithCallback(Context context, ResultCallback callback) {
        int success = 0;
        for (int i = 0; i < routes.size(); i++) {
            if (executeAtWithCallback(context, i, callback))
                success++;
        }
        return success;
    }

    public boolean executeAt(Context context, int index) {
        try {
            RouteTask route = routes.get(index);
            // An ErrorRoute would only throw, so its error is copied without running it.
            if (route instanceof ErrorRoute) {
                results[index] = null;
                errors[index] = ((ErrorRoute) route).getError();
                return false;
            }

            results[index] = route.execute(context);
            errors[index] = null;
            return true;
        } catch (Exception e) {
            results[index] = null;
            errors[index] = e;
            return false;
        }
    }

    public boolean executeAtWithCallback(Context context, int index, ResultCallback callback) {
        try {
            RouteTask route = routes.get(index);
            if (route instanceof ErrorRoute) {
                results[index] = null;
                errors[index] = ((ErrorRoute) route).getError();
                return false;
            }

            // Each task gets its own wrapper, so the result lands in that task's slot before the
            // shared callback, which may be null, is told.
            results[index] = route.executeWithCallback(context, new ResultCallback() {
                @Override
                public void onResult(Map<String, Object> results) {
                    callbackResults[index] = results;
                    if (callback != null) {
                        callback.onResult(results);
                    }
                }
            });
            errors[index] = null;
            return true;
        } catch (Exception e) {
            results[index] = null;
            errors[index] = e;
            return false;
        }
    }

}
