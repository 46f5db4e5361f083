/*
 * Helpers for the router core. getRawClass turns a reflected parameter Type into a Class.
 * copyParams gives a route's parameters as a new map, without the Context and without the
 * AllParams entry.
 */
package com.lanvitor.android.router.core;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.HashMap;
import java.util.Map;

final class ReflectUtils {
    private ReflectUtils() {
    }

    static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The class behind a declared parameter type; never null.
     */
    static Class<?> getRawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return getRawClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            // A generic array becomes the class of an array of its raw component; for example,
            // List<String>[] gives List[], taken from a zero-length array of List.
            return Array.newInstance(getRawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) {
            Type[] upper = ((WildcardType) type).getUpperBounds();
            // Only the first upper bound counts; for example, "? extends Number" gives Number.
            return upper.length > 0 ? getRawClass(upper[0]) : Object.class;
        }
        if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            // For example, "T extends Comparable<T> & Serializable" gives Comparable, the first
            // bound.
            return bounds.length > 0 ? getRawClass(bounds[0]) : Object.class;
        }
        // Any other kind of Type falls back to Object, so the result is never null.
        return Object.class;
    }

    /**
     * The route's parameters without the Context (null key) and without the AllParams placeholder
     * itself.
     */
    static Map<String, Object> copyParams(Map<String, Object> params) {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // For example, {null: context, AllParams: x, "id": 5} gives {"id": 5}; the map that
            // was passed in is not changed.
            if (e.getKey() == null || Router.Param.AllParams.equals(e.getKey())) continue;
            copy.put(e.getKey(), e.getValue());
        }
        return copy;
    }
}
