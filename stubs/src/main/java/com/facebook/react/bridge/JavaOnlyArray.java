// Stand-in for React Native's com.facebook.react.bridge.JavaOnlyArray (RN can't run here: no JS engine).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** A JS array held in Java. */
public class JavaOnlyArray implements WritableArray {
    private final List<Object> backing = new ArrayList<>();

    /**
     * Unlike React Native's JavaOnlyArray.from, which keeps the items as given, this stub passes
     * each item through toJs, so nested maps and collections become JavaOnlyMap and JavaOnlyArray.
     */
    public static JavaOnlyArray from(Collection<?> list) {
        JavaOnlyArray a = new JavaOnlyArray();
        for (Object o : list) a.backing.add(toJs(o));
        return a;
    }

    /** JS has one number type: every Java number becomes a Double, as the bridge sends it. */
    @SuppressWarnings("unchecked")
    static Object toJs(Object v) {
        if (v instanceof Map) return JavaOnlyMap.from((Map<String, ?>) v);
        if (v instanceof Collection) return from((Collection<?>) v);
        if (v instanceof Number && !(v instanceof Integer)) return ((Number) v).doubleValue();
        return v;
    }

    static Object toJava(Object v) {
        if (v instanceof ReadableMap) return ((ReadableMap) v).toHashMap();
        if (v instanceof ReadableArray) return ((ReadableArray) v).toArrayList();
        return v;
    }

    @Override public int size() { return backing.size(); }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> r = new ArrayList<>();
        for (Object o : backing) r.add(toJava(o));
        return r;
    }

    @Override public void pushNull() { backing.add(null); }
    @Override public void pushBoolean(boolean value) { backing.add(value); }
    @Override public void pushDouble(double value) { backing.add(value); }
    @Override public void pushInt(int value) { backing.add(value); }
    @Override public void pushString(String value) { backing.add(value); }
    @Override public void pushArray(WritableArray array) { backing.add(array); }
    @Override public void pushMap(WritableMap map) { backing.add(map); }

    @Override
    public String toString() {
        return backing.toString();
    }
}
