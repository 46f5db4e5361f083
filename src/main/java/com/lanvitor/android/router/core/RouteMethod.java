/*
 * Describes one callable route: its owning module, declared class, return type, name and ordered
 * parameter list. Subclasses implement handle to turn a param map into a result. MethodParam
 * describes each parameter, and toString renders the whole signature for debugging.
 */
package com.lanvitor.android.router.core;

import android.support.annotation.NonNull;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 路由表上的一条路由，会指明唯一的方法名
 * <p>
 * Defines how to invoke param from protocol to real handler method.
 *
 * @see Router
 */

@SuppressWarnings("WeakerAccess")
public abstract class RouteMethod implements RouteHandler {
    /**
     * Uses the full class name for a Class and Type.toString() for any other kind of Type.
     */
    private static String typeName(Type type) {
        return type instanceof Class ? ((Class<?>) type).getName() : type.toString();
    }

    /**
     * A Class gives getSimpleName(); any other Type gives the text after the last '.' of
     * toString(), or the whole text when there is no dot.
     */
    private static String simpleTypeName(Type type) {
        if (type instanceof Class) {
            return ((Class<?>) type).getSimpleName();
        }
        String str = type.toString();
        int i = str.lastIndexOf('.');
        if (i >= 0) {
            str = str.substring(i + 1);
        }
        return str;
    }

    private final boolean autoGen;
    private final RouteModule module;
    private final Type returnType;
    private final Type declaredType;
    private final List<MethodParam> params;
    private final String methodName;

    public RouteMethod(RouteModule module, Class declaredClass, boolean autoGen, Class returnClass, String methodName, MethodParam... params) {
        this(module, (Type) declaredClass, autoGen, (Type) returnClass, methodName, params);
    }

    public RouteMethod(RouteModule module, Type declaredType, boolean autoGen, Type returnType, String methodName, MethodParam... params) {
        this.module = module;
        this.returnType = returnType;
        this.autoGen = autoGen;
        this.declaredType = declaredType;
        this.methodName = methodName;
        // A null params array becomes an empty list, and the list cannot be modified through
        // getParams.
        this.params = Collections.unmodifiableList(Arrays.asList(params == null ? MethodParam.EMPTY : params));
    }

    public final RouteModule getModule() {
        return module;
    }

    public final Type getReturnType() {
        return returnType;
    }

    public final String getMethodName() {
        return methodName;
    }

    /**
     * 处理参数
     *
     * @param params - not null
     */
    @Override
    public abstract Object handle(@NonNull Map<String, Object> params);

    @NonNull
    public final List<MethodParam> getParams() {
        return params;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // E.g. module "shop", return type int, declared class a.b.Foo, method "open" and one
        // MethodParam.of(Context.class) give "@shop(int)" and, on the next line, "Foo open(Context
        // context);".
        sb.append('@').append(module.getName()).append('(').append(typeName(returnType)).append(")\n")
                .append(simpleTypeName(declaredType)).append(' ').append(methodName).append('(');
        for (MethodParam p : params) {
            sb.append(p.toString()).append(',');
        }
        // Without params no ',' was appended, and an unguarded delete would cut off the '('.
        if (params.size() > 0) {
            sb.deleteCharAt(sb.length() - 1); // remove the last ','
        }
        return sb.append(");").toString();
    }

    public static final class MethodParam {
        public static final MethodParam[] EMPTY = new MethodParam[0];
        private final String name;
        private final Type type;
        private final boolean optional;

        /**
         * Makes an unnamed, required parameter; the empty name makes toString derive a name from
         * the type and lets the parser recognise an unnamed Context.
         */
        public static MethodParam of(Type type) {
            return new MethodParam("", type, false);
        }

        public MethodParam(String name, Class type, boolean optional) {
            this(name, (Type) type, optional);
        }

        public MethodParam(String name, Type type, boolean optional) {
            // A null name is stored as "", so getName never returns null.
            this.name = name == null ? "" : name;
            this.type = type;
            this.optional = optional;
        }

        public String getName() {
            return name;
        }

        public Type getType() {
            return type;
        }

        public boolean isOptional() {
            return optional;
        }

        @Override
        public String toString() {
            String type = simpleTypeName(this.type);
            // An unnamed param shows its lower-cased simple type name, e.g. Context gives
            // "context".
            String name = this.name.length() == 0 ? type.replace('.', '_').toLowerCase(Locale.US) : this.name;
            String optChar = optional ? "@IsOptional " : "";
            return optChar + type + ' ' + name;
        }
    }

}
