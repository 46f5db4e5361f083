package com.lanvitor.android.router.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request for a module's method: either raw name/value pairs from a URI, which the router
 * parses against the method's declared parameters, or ready Java values, passed on as they are.
 */
public final class RouteIntent {
    private final String moduleName;
    private final String methodName;
    private final List<String> rawParams;
    private final Map<String, Object> params;

    private RouteIntent(String moduleName, String methodName, List<String> rawParams, Map<String, Object> params) {
        this.moduleName = moduleName;
        this.methodName = methodName;
        this.rawParams = rawParams;
        this.params = params;
    }

    public static RouteIntent createWithRawParams(String module, String method, List<String> nameValuePairs) {
        return new RouteIntent(module, method, Collections.unmodifiableList(new ArrayList<>(nameValuePairs)), null);
    }

    public static RouteIntent createWithParams(String module, String method, Map<String, ?> params) {
        Map<String, Object> copy = new HashMap<>();
        if (params != null) copy.putAll(params);
        return new RouteIntent(module, method, null, copy);
    }

    /**
     * Keys and values alternate: createWithParams("m", "open", "url", url, "title", title).
     */
    public static RouteIntent createWithParams(String module, String method, Object... keyValues) {
        if (keyValues != null && (keyValues.length & 1) != 0) {
            throw new IllegalArgumentException("keyValues.length must be even");
        }
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; keyValues != null && i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return new RouteIntent(module, method, null, map);
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getMethodName() {
        return methodName;
    }

    public boolean isRawParams() {
        return rawParams != null;
    }

    public List<String> getRawParams() {
        return rawParams;
    }

    /**
     * A new mutable copy each time: the route adds the request code and the Context (null key).
     */
    public Map<String, Object> getParams() {
        return params == null ? new HashMap<String, Object>() : new HashMap<>(params);
    }

    @Override
    public String toString() {
        return methodName + "/" + moduleName + (isRawParams() ? rawParams : params);
    }
}
