/*
 * Keeps a named set of route methods, looked up by method name. Subclasses supply fixed methods
 * through collectMethods while the module is being constructed. The constructor rejects a method
 * owned by another module or one whose name is already taken. addMethod later registers methods at
 * runtime; each wraps a RouteHandler and checks its result against the declared return type.
 */
package com.lanvitor.android.router.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RouteModule {
    private final String name;
    private final Map<String, RouteMethod> methodsByName = new HashMap<>();
    private final Set<Type> returnTypes;
    boolean autoGen = false;
    private boolean registered = false;

    @SuppressWarnings("unchecked")
    RouteModule(String name) {
        // With no name given, defaultName derives one from the runtime class.
        if (name == null) {
            name = defaultName();
        }
        this.name = name;

        List<RouteMethod> methods = new ArrayList<>();
        // This runs inside this constructor, before any subclass field initializers, so an
        // override can rely only on state it builds itself.
        collectMethods(methods);
        Set<Type> returnTypes = new HashSet<>();
        for (RouteMethod method : methods) {
            // Each method must have been built with this module as its owner.
            if (method.getModule() != this) {
                throw new IllegalArgumentException("cannot add a method that not belongs to this module");
            }
            // put returns the previous entry, so a second method with the same name throws instead
            // of silently replacing the first.
            if (methodsByName.put(method.getMethodName(), method) != null) {
                throw new IllegalArgumentException("duplicated method in module");
            }
            returnTypes.add(method.getReturnType());
        }

        this.returnTypes = returnTypes;
    }

    RouteModule() {
        this(null);
    }

    private String defaultName() {
        String name = getClass().getName();
        // "com.lanvitor.android.router.core.RouteModules$$shop" gives "shop"; any other class name
        // is kept whole.
        if (name.startsWith("com.lanvitor.android.router.core.RouteModules$$")) {
            return name.substring("com.lanvitor.android.router.core.RouteModules$$".length());
        } else {
            return name;
        }
    }

    public final String getName() {
        return name;
    }

    public final boolean isAutoGen() {
        return autoGen;
    }

    @Nullable
    synchronized public final RouteMethod getMethod(String methodName) {
        return methodsByName.get(methodName);
    }

    @Nullable
    synchronized public final RouteMethod addMethod(boolean isAutoGen, @NonNull Type returnType, @NonNull String methodName, @Nullable RouteMethod.MethodParam[] params, @NonNull RouteHandler handler) {
        // An existing name is never replaced; the caller gets null and the earlier method stays.
        if (hasMethod(methodName)) return null;

        // The handler's class is recorded as the declared type, so toString prints its simple name
        // before the method name.
        RouteMethod method = new RouteMethod(this, handler.getClass(), isAutoGen, returnType, methodName, params) {
            @Override
            public Object handle(@NonNull Map<String, Object> params) {
                Object result = handler.handle(params);
                // For void routes the handler must return the Void.TYPE object itself; null or any
                // other value is rejected.
                if (returnType == Void.TYPE) {
                    if (result != Void.TYPE) {
                        throw new IllegalArgumentException("you must return Void.TYPE, if returnType is void.class");
                    }
                } else {
                    // For any other return type a null result passes, and a non-null result must
                    // be an instance of the class ReflectUtils.getRawClass gives for the return
                    // type.
                    if (result != null && !ReflectUtils.getRawClass(returnType).isInstance(result)) {
                        throw new IllegalArgumentException("you must return an instance of " + returnType + ", but now is " + result.getClass());
                    }
                }
                return result;
            }
        };
        registered = true;
        methodsByName.put(methodName, method);
        return method;
    }

    synchronized public final boolean hasMethod(String methodName) {
        return methodsByName.get(methodName) != null;
    }

    protected void collectMethods(List<RouteMethod> methods) {
        // to be overridden by subclasses
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Module@").append(Integer.toHexString(hashCode())).append(":").append(name)
                .append("(isAutoGen = ").append(autoGen).append(")\n");
        sb.append("Methods:\n");
        // This follows HashMap order, so methods are not listed in the order they were added.
        for (Map.Entry<String, RouteMethod> entry : methodsByName.entrySet()) {
            sb.append(entry.getValue().toString()).append('\n');
        }
        return sb.toString();
    }
}
