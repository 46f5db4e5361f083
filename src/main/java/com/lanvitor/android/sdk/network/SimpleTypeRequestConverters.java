/*
 * Retrofit converter factory that sends a String, a Number subclass or a primitive-class value as
 * a plain-text request body built from its toString. Any other type returns null, so Retrofit
 * moves on to the next factory.
 */
package com.lanvitor.android.sdk.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class SimpleTypeRequestConverters extends Converter.Factory {

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        // Parameterized types such as List<String> are not a Class and fall through. Boolean and
        // Character are neither Number nor primitive, so they fall through as well.
        if (type instanceof Class) {
            Class<?> clazz = (Class<?>) type;
            if (Number.class.isAssignableFrom(clazz)
                    || type == String.class
                    || clazz.isPrimitive()) {
                return StringRequestBodyConverter.INSTANCE;
            }
        }
        return null;
    }

    private static final class StringRequestBodyConverter implements Converter<Object, RequestBody> {
        static final StringRequestBodyConverter INSTANCE = new StringRequestBodyConverter();

        @Override
        public RequestBody convert(Object value) throws IOException {
            // No media type is set. For example, Integer 42 becomes the body text "42".
            return RequestBody.create(null, value.toString());
        }

    }
}
