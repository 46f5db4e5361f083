/*
 * Keeps named pools of lazily created single instances. Each pool maps a class to its registered
 * factory and caches the first object that factory builds. The pool map is locked on the class,
 * and each pool is locked on itself.
 */
package com.lanvitor.android.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称区分的服务池：每个类注册一个工厂，实例在第一次取用时创建并缓存
 */
public final class ServicePool {
    private static final Map<String, ServicePool> POOLS = new HashMap<>();

    private final Map<Class<?>, ServiceFactory<?>> factories = new HashMap<>();
    private final Map<Class<?>, Object> instances = new HashMap<>();

    private ServicePool() {
    }

    /**
     * 名为 name 的池，没有时创建
     */
    public static synchronized ServicePool named(String name) {
        ServicePool pool = POOLS.get(name);
        if (pool == null) {
            pool = new ServicePool();
            POOLS.put(name, pool);
        }
        return pool;
    }

    /**
     * 注册（或替换）一个工厂；替换时丢弃已缓存的实例
     */
    public synchronized void register(ServiceFactory<?> factory) {
        // Removing the cached instance makes the next get build one from the new factory.
        factories.put(factory.keyClass(), factory);
        instances.remove(factory.keyClass());
    }

    /**
     * 缓存的实例，没有时用注册的工厂创建；没有工厂时返回 null
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> cls) {
        Object instance = instances.get(cls);
        if (instance == null) {
            ServiceFactory<?> factory = factories.get(cls);
            if (factory == null) {
                return null;
            }
            // A null result is stored but reads as a miss, so the factory is called again on the
            // next get.
            instance = factory.newInstance();
            instances.put(cls, instance);
        }
        return (T) instance;
    }
}
