package com.lanvitor.android.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 服务池中一类实例的工厂；键为所创建的类，匿名子类取自泛型参数（new e&lt;OkHttpClient&gt;(){...}）
 */
public abstract class e<T> {
    private final Class<?> keyClass;

    protected e() {
        Type type = getClass().getGenericSuperclass();
        keyClass = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    private e(Class<T> keyClass) {
        this.keyClass = keyClass;
    }

    public abstract T newInstance();

    Class<?> keyClass() {
        return keyClass;
    }

    public static <T> e<T> get(Class<T> cls, final c creator) {
        return new e<T>(cls) {
            @SuppressWarnings("unchecked")
            @Override
            public T newInstance() {
                return (T) creator.newInstance();
            }
        };
    }
}
