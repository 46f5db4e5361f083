// Stand-in for React Native's com.facebook.react.bridge.Arguments (RN can't run here: its native maps need the JS engine).
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;

/** Factory of JS values, Java-only here. */
public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    public static WritableMap makeNativeMap(Map<String, Object> map) {
        return JavaOnlyMap.from(map);
    }

    /** A JS object as a Bundle (launch options of a root view): maps become Bundles, arrays ArrayLists. */
    public static Bundle toBundle(ReadableMap map) {
        Bundle b = new Bundle();
        for (Map.Entry<String, Object> e : map.toHashMap().entrySet()) {
            put(b, e.getKey(), e.getValue());
        }
        return b;
    }

    @SuppressWarnings("unchecked")
    private static void put(Bundle b, String key, Object v) {
        if (v instanceof Map) {
            b.putBundle(key, toBundle(JavaOnlyMap.from((Map<String, ?>) v)));
        } else if (v instanceof java.util.List) {
            b.putSerializable(key, new ArrayList<>((java.util.List<Object>) v));
        } else if (v instanceof Boolean) {
            b.putBoolean(key, (Boolean) v);
        } else if (v instanceof Integer) {
            b.putInt(key, (Integer) v);
        } else if (v instanceof Double) {
            b.putDouble(key, (Double) v);
        } else {
            b.putString(key, v == null ? null : v.toString());
        }
    }
}
