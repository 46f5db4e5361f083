/*
 * Factory for one class in a ServicePool, keyed by the class it builds.
 */
package com.lanvitor.android.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 服务池中一类实例的工厂；键为所创建的类，匿名子类取自泛型参数（new ServiceFactory&lt;OkHttpClient&gt;(){...}）
 */
public abstract class ServiceFactory<T> {
    private final Class<?> keyClass;

    /**
     * Reads the key from the type argument of the direct superclass, so the subclass must be
     * declared as ServiceFactory<X> with a concrete class X.
     */
    protected ServiceFactory() {
        Type type = getClass().getGenericSuperclass();
        keyClass = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    private ServiceFactory(Class<T> keyClass) {
        this.keyClass = keyClass;
    }

    public abstract T newInstance();

    Class<?> keyClass() {
        return keyClass;
    }

    /**
     * Builds a factory keyed by cls without subclassing, delegating creation to creator.
     */
    public static <T> ServiceFactory<T> get(Class<T> cls, final InstanceCreator creator) {
        return new ServiceFactory<T>(cls) {
            @SuppressWarnings("unchecked")
            @Override
            public T newInstance() {
                return (T) creator.newInstance();
            }
        };
    }
}
