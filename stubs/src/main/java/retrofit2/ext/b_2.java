/*
 * Stand-in for the maker's Retrofit extension (retrofit2.ext, not served by any registry):
 * plain-text responses (String, boxed primitives) read as text instead of JSON.
 */
package retrofit2.ext;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class b_2 extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != String.class && type != Boolean.class && type != Integer.class && type != Long.class
                && type != Double.class) {
            return null;
        }
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                String text = body.string();
                if (type == String.class) {
                    return text;
                }
                text = text.trim();
                if (type == Boolean.class) {
                    return Boolean.valueOf(text);
                } else if (type == Integer.class) {
                    return Integer.valueOf(text);
                } else if (type == Long.class) {
                    return Long.valueOf(text);
                }
                return Double.valueOf(text);
            }
        };
    }
}
