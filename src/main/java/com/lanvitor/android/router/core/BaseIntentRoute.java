/*
 * Routes that start an Android component with an Intent. handle reads the Context out of the
 * parameter map and passes it, a new empty Intent and all the parameters to the subclass's launch.
 * Inside launch a subclass can call putParams, which copies each parameter into the intent as an
 * extra of the matching type.
 */
package com.lanvitor.android.router.core;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A route method that starts a component with an Intent carrying the route's parameters as extras.
 */
public abstract class BaseIntentRoute extends RouteMethod {

    public BaseIntentRoute(RouteModule module, Class<?> targetClass, boolean isAutoGen, Class<?> returnType, String methodName, MethodParam... params) {
        super(module, targetClass, isAutoGen, returnType, methodName, params);
    }

    /**
     * This gets the Context that handle read from the map under Router.Param.Context, and the full
     * map, Context included.
     */
    public abstract Object launch(Context context, Intent intent, @NonNull Map<String, Object> params);

    @Override
    public Object handle(@NonNull Map<String, Object> params) {
        // A new Intent is made for every call, so extras from earlier routes never carry over.
        return launch((Context) params.get(Router.Param.Context), new Intent(), params);
    }

    /**
     * Copies every named parameter into the intent's extras by its type; the Context is left out.
     */
    @SuppressWarnings("unchecked")
    protected void putParams(Intent intent, Map<String, Object> params) {
        for (Map.Entry<String, Object> e : params.entrySet()) {
            String key = e.getKey();
            Object v = e.getValue();
            // Entries with a null key and Context values are skipped, because a Context cannot be
            // put into an intent as an extra.
            if (key == null || v instanceof Context) continue;
            if (v == null) {
                // A null value is still written as a null String, so the key is present in the
                // extras.
                intent.putExtra(key, (String) null);
            } else if (v instanceof String) {
                intent.putExtra(key, (String) v);
            } else if (v instanceof Integer) {
                // Unboxing picks the primitive putExtra overload, so the receiver reads the value
                // back with getIntExtra; the casts below do the same for the other boxed types.
                intent.putExtra(key, (int) (Integer) v);
            } else if (v instanceof Long) {
                intent.putExtra(key, (long) (Long) v);
            } else if (v instanceof Boolean) {
                intent.putExtra(key, (boolean) (Boolean) v);
            } else if (v instanceof Double) {
                intent.putExtra(key, (double) (Double) v);
            } else if (v instanceof Float) {
                intent.putExtra(key, (float) (Float) v);
            } else if (v instanceof String[]) {
                intent.putExtra(key, (String[]) v);
            } else if (v instanceof int[]) {
                intent.putExtra(key, (int[]) v);
            } else if (v instanceof long[]) {
                intent.putExtra(key, (long[]) v);
            } else if (v instanceof float[]) {
                intent.putExtra(key, (float[]) v);
            } else if (v instanceof double[]) {
                intent.putExtra(key, (double[]) v);
            } else if (v instanceof boolean[]) {
                intent.putExtra(key, (boolean[]) v);
            } else if (v instanceof List) {
                // The list is copied into an ArrayList because both putStringArrayListExtra and
                // the Serializable overload of putExtra need an ArrayList.
                ArrayList<Object> list = new ArrayList<>((List<Object>) v);
                boolean strings = true;
                // For example, ["a", null] or an empty list stays all strings and goes to
                // putStringArrayListExtra, while ["a", 1] is put as a Serializable ArrayList.
                for (Object o : list) strings &= o == null || o instanceof String;
                if (strings) {
                    intent.putStringArrayListExtra(key, (ArrayList<String>) (ArrayList<?>) list);
                } else {
                    intent.putExtra(key, list);
                }
            } else if (v instanceof Map) {
                // Copying into a HashMap turns any Map into a Serializable extra.
                intent.putExtra(key, new HashMap<>((Map<String, Object>) v));
            } else if (v instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) v);
            } else if (v instanceof Serializable) {
                intent.putExtra(key, (Serializable) v);
            }
        }
    }
}
