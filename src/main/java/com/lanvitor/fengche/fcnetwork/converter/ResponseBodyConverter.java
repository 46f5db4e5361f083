/*
 * Converts a Retrofit response body into T with a Gson adapter. The whole body is first read into
 * a string, so a failed parse can be retried on the same text. The retry removes a top-level
 * "data" field and parses again.
 */
package com.lanvitor.fengche.fcnetwork.converter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

/**
 * 数据返回后最终转的类
 *
 */
public class ResponseBodyConverter<T> implements Converter {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    @Override 
    public Object convert(Object value) throws IOException {
        return convertBody((ResponseBody) value);
    }

    public ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public T convertBody(ResponseBody value) throws IOException {
        // The body is consumed once here and held as a string, because a ResponseBody cannot be
        // read twice.
        String respJson = value.string();
        JsonReader jsonReader = gson.newJsonReader(new StringReader(respJson));
        try {
           return adapter.read(jsonReader);
        } catch (Exception e) { 
            Log.w("FC_Stand", e.getMessage(), e);
            return parseWithoutData(respJson);
        } finally {
            // Runs after the retry, so the body is closed whether parsing succeeds or throws.
            value.close();
        }
    }

    /**
     * 解析失败时去掉 data 字段后重新解析
     */
    private T parseWithoutData(String respJson) throws IOException {
        try {
            // If the text is not a JSON object the warning is logged and the unchanged text is
            // parsed again below.
            JSONObject o = new JSONObject(respJson);
            o.remove("data");
            respJson = o.toString();
        } catch (Exception e) {
            Log.w("FC_Stand", e.getMessage(), e);
        }
        JsonReader jsonReader = gson.newJsonReader(new StringReader(respJson));
        // Errors from this second parse are not caught and propagate to the caller.
        return adapter.read(jsonReader);
    }
}
