/*
 * Stand-in for the maker's Retrofit extension (retrofit2.ext, not served by any registry):
 * the envelope converter. For @StandardResponse methods it parses the body with the next
 * converter (Gson) and throws BizFailureException when the envelope's code is not a success,
 * so the call fails with the parsed envelope.
 */
package retrofit2.ext;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.ext.bean.StdResponse;

public class c extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        boolean standard = false;
        for (Annotation annotation : annotations) {
            if (annotation instanceof StandardResponse) {
                standard = true;
            }
        }
        if (!standard) {
            return null;
        }
        final Converter<ResponseBody, ?> next = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                Object value = next.convert(body);
                if (value instanceof StdResponse && !((StdResponse<?>) value).isSuccess()) {
                    StdResponse<?> response = (StdResponse<?>) value;
                    throw new BizFailureException(response, response.getCode() + ": " + response.getMsg());
                }
                return value;
            }
        };
    }
}
