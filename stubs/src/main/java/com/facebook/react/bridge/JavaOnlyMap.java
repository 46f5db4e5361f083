// Stand-in for React Native's com.facebook.react.bridge.JavaOnlyMap (RN can't run here: no JS engine).
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** A JS object held in Java: values are null, Boolean, Double, Integer, String, JavaOnlyMap or JavaOnlyArray. */
public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> backing = new LinkedHashMap<>();

    /** Converts nested Java maps and lists (e.g. parsed JSON) into JS values. */
    @SuppressWarnings("unchecked")
    public static JavaOnlyMap from(Map<String, ?> map) {
        JavaOnlyMap m = new JavaOnlyMap();
        for (Map.Entry<String, ?> e : map.entrySet()) {
            m.backing.put(e.getKey(), JavaOnlyArray.toJs(e.getValue()));
        }
        return m;
    }

    @Override public String getString(String name) { return (String) backing.get(name); }
    @Override public ReadableMap getMap(String name) { return (ReadableMap) backing.get(name); }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> r = new HashMap<>();
        for (Map.Entry<String, Object> e : backing.entrySet()) {
            r.put(e.getKey(), JavaOnlyArray.toJava(e.getValue()));
        }
        return r;
    }

    @Override public void putNull(String key) { backing.put(key, null); }
    @Override public void putBoolean(String key, boolean value) { backing.put(key, value); }
    @Override public void putDouble(String key, double value) { backing.put(key, value); }
    @Override public void putInt(String key, int value) { backing.put(key, value); }
    @Override public void putString(String key, String value) { backing.put(key, value); }
    @Override public void putArray(String key, WritableArray value) { backing.put(key, value); }
    @Override public void putMap(String key, WritableMap value) { backing.put(key, value); }

    @Override
    public String toString() {
        return backing.toString();
    }
}
