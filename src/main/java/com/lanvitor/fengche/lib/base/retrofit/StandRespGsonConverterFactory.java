/*
 * Builds Retrofit body converters from one Gson instance. For any requested type, both directions
 * get a Gson TypeAdapter for that type, wrapped in the fcnetwork converter classes. Retrofit asks
 * converter factories in order and uses the first non-null answer, and this factory never returns
 * null. Any factory registered after it is therefore never used for request or response bodies.
 */
package com.lanvitor.fengche.lib.base.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.fengche.fcnetwork.converter.RequestBodyConverter;
import com.lanvitor.fengche.fcnetwork.converter.ResponseBodyConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * <p><b>Description:</b>Converter <p>
 */
@Deprecated
public final class StandRespGsonConverterFactory extends Converter.Factory {

    /**
     * Uses a Gson with default settings.
     */
    public static StandRespGsonConverterFactory create() {
        return create(new Gson());
    }

    public static StandRespGsonConverterFactory create(Gson gson) {
        return new StandRespGsonConverterFactory(gson);
    }

    private final Gson gson;

    private StandRespGsonConverterFactory(Gson gson) {
        // Fails at construction rather than on the first conversion.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter<>(gson, adapter);
    }
}
