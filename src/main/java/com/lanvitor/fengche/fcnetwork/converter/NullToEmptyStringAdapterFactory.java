/*
 * Gson type adapter factory that reads JSON null as "" for String fields and writes Strings
 * unchanged. create offers its adapter only for String and returns null for any other type.
 */
package com.lanvitor.fengche.fcnetwork.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 将 JSON 中为 null 的字符串解析为空字符串
 */
public class NullToEmptyStringAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter create(Gson gson, TypeToken<T> type) {
        Class rawType = type.getRawType();
        // Returning null makes Gson fall back to its other factories for every non-String type.
        if (rawType != String.class) {
            return null;
        }
        // The unchecked cast holds because this branch is reached only when T is String.
        return (TypeAdapter<T>) new NullToEmptyStringAdapter();
    }

    private static class NullToEmptyStringAdapter extends TypeAdapter<String> {
        @Override
        public String read(JsonReader reader) throws IOException {
            return readString(reader);
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            writeString(writer, value);
        }

        public String readString(JsonReader reader) throws IOException {
            // The null token must be consumed with nextNull so the reader moves past it; for
            // {"name":null} the field becomes "".
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            // For any other token Gson's nextString applies, which also returns numbers as text.
            return reader.nextString();
        }

        public void writeString(JsonWriter writer, String value) throws IOException {
            // Writing does not mirror reading: a null String is still written as JSON null, not
            // "".
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }
}
