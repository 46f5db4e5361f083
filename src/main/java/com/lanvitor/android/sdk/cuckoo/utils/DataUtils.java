/*
 * Turns any IData into a list of column strings by reflection. getFields picks the class's own
 * instance fields, and getValues renders each field's value as one string per field, in the same
 * order.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.cuckoo.interfaces.IData;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an IData's instance fields (in declaration order) as the columns of a log line.
 */
public final class DataUtils {

    private static final Gson GSON = new Gson();

    private DataUtils() {
    }

    public static List<Field> getFields(IData data) {
        List<Field> fields = new ArrayList<>();
        // Only fields declared on the object's own class are read, not inherited ones; static and
        // synthetic fields, such as an inner class's outer reference, are skipped.
        for (Field field : data.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static List<String> getValues(IData data) {
        List<String> values = new ArrayList<>();
        for (Field field : getFields(data)) {
            Object value;
            try {
                value = field.get(data);
            } catch (IllegalAccessException e) {
                // A field that cannot be read is written like a null, as an empty string.
                value = null;
            }
            if (value == null) {
                values.add("");
            } else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                values.add(String.valueOf(value));
            } else {
                // Any other object becomes JSON, so a list holding "a" and "b" is written as
                // ["a","b"].
                values.add(GSON.toJson(value));
            }
        }
        return values;
    }
}
