/*
 * Converts Java maps and collections into React Native bridge WritableMap and WritableArray
 * values. toWritableMap and toWritableArray walk their input and pass each element to putValue or
 * pushValue. These write plain values directly and call back into the public methods for nested
 * maps, collections and Java arrays, so nesting of any depth is copied.
 */
package com.lanvitor.apps.workbench.utils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class ReactDataConverter {

    public static WritableMap toWritableMap(Map<String, ?> map) {
        WritableMap writableMap = Arguments.createMap();
        // Keys are written as given, in the map's own iteration order.
        Iterator<? extends Map.Entry<String, ?>> iter = map.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<String, ?> entry = iter.next();

            putValue(writableMap, entry.getKey(), entry.getValue());
        }

        return writableMap;
    }

    public static WritableArray toWritableArray(Collection<?> collection) {
        WritableArray array = Arguments.createArray();

        for (Object value : collection) {
            pushValue(array, value);
        }

        return array;
    }

    /**
     * Only String, Boolean, Double, Integer, null, Java arrays, Collection and Map are accepted.
     * Any other type, such as Long or Float, throws IllegalArgumentException and stops the whole
     * conversion.
     */
    private static void putValue(WritableMap map, String key, Object value) {
        if (value instanceof String) {
            map.putString(key, (String) value);

            return;
        }

        if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);

            return;
        }

        if (value instanceof Double) {
            map.putDouble(key, (Double) value);

            return;
        }

        if (value instanceof Integer) {
            map.putInt(key, (Integer) value);

            return;
        }

        // Placed after the instanceof tests, all of which are false for null, so a null value
        // reaches this branch.
        if (value == null) {
            map.putNull(key);

            return;
        }

        // Object arrays and primitive arrays are both read through reflection. Array.get boxes
        // each element, so an int[] of {1, 2} becomes two Integers and is pushed as two ints.
        if (value.getClass().isArray()) {
            WritableArray nested = Arguments.createArray();

            int len = Array.getLength(value);

            for (int i = 0; i < len; i++) {
                Object item = Array.get(value, i);

                pushValue(nested, item);
            }

            map.putArray(key, nested);

            return;
        }

        if (value instanceof Collection) {
            map.putArray(key, toWritableArray((Collection<?>) value));

            return;
        }

        if (value instanceof Map) {
            map.putMap(key, toWritableMap((Map<String, ?>) value));

            return;
        }

        throw new IllegalArgumentException();
    }

    /**
     * Does for array elements what putValue does for map entries, with the same accepted types and
     * the same exception for anything else.
     */
    private static void pushValue(WritableArray array, Object value) {
        if (value instanceof String) {
            array.pushString((String) value);

            return;
        }

        if (value instanceof Boolean) {
            array.pushBoolean((Boolean) value);

            return;
        }

        if (value instanceof Double) {
            array.pushDouble((Double) value);

            return;
        }

        if (value instanceof Integer) {
            array.pushInt((Integer) value);

            return;
        }

        if (value == null) {
            array.pushNull();

            return;
        }

        if (value.getClass().isArray()) {
            WritableArray nested = Arguments.createArray();

            int len = Array.getLength(value);

            for (int i = 0; i < len; i++) {
                Object item = Array.get(value, i);

                pushValue(nested, item);
            }

            array.pushArray(nested);

            return;
        }

        if (value instanceof Collection) {
            array.pushArray(toWritableArray((Collection<?>) value));

            return;
        }

        if (value instanceof Map) {
            array.pushMap(toWritableMap((Map<String, ?>) value));

            return;
        }

        throw new IllegalArgumentException();
    }

}
