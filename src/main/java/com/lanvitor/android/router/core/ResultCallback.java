package com.lanvitor.android.router.core;

import java.util.Map;

/**
 * Receives the result a route target hands to Router.deliverResult under the route's request code.
 */
public interface ResultCallback {
    void onResult(Map<String, Object> result);
}
