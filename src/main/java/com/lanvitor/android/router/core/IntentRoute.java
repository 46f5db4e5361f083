package com.lanvitor.android.router.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Route that launches an activity. start returns the routeId and ignores the value returned by
 * launch.
 */
public final class IntentRoute extends Route {
    private final ActivityRoute activityRoute;
    private final Intent intent;

    IntentRoute(ActivityRoute method, Map<String, Object> params) {
        super(method, params);
        this.activityRoute = method;
        // One Intent per route, reused on every start, so flags added by earlier launches remain.
        this.intent = new Intent();
    }

    /**
     * Start activity for a route, just like execute(), but the return value is request code.
     */
    public Integer start(Context context) {
        activityRoute.launch(context, intent, params);
        return routeId;
    }

    @Override
    public Object execute(Context context) {
        return start(context);
    }

    /**
     * Only an Activity gets the started activity's result back, so only then is the callback kept
     * for it.
     */
    @Override
    public Object executeWithCallback(Context context, ResultCallback callback) {
        return context instanceof Activity ? super.executeWithCallback(context, callback) : execute(context);
    }
}
