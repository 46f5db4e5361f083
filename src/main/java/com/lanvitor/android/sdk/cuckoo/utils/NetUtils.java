/*
 * Helpers that turn OkHttp headers and bodies into strings for logging, reading at most a given
 * number of bytes from each body.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public final class NetUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private NetUtils() {
    }

    public static Map<String, String> getHeaderMap(Headers headers) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.name(i);
            String old = map.get(name);
            // Repeated names are joined in order, so two Set-Cookie values a and b give "a,b".
            map.put(name, old == null ? headers.value(i) : old + "," + headers.value(i));
        }
        return map;
    }

    /**
     * The request body as text, cut at maxBytes; binary (non-text) bodies give their size only.
     */
    public static String readBodyAsString(Request request, int maxBytes) throws IOException {
        RequestBody body = request.body();
        if (body == null) {
            return null;
        }
        MediaType type = body.contentType();
        // A null content type is taken as text; binary bodies show contentLength, which is -1 when
        // the length is unknown.
        if (!isText(type)) {
            return "(" + body.contentLength() + " bytes " + type + ")";
        }
        Buffer buffer = new Buffer();
        // The whole body is first written into memory, and then at most maxBytes of it are
        // decoded.
        body.writeTo(buffer);
        long size = Math.min(buffer.size(), maxBytes);
        // The charset comes from the content type and falls back to UTF-8.
        Charset charset = type == null ? UTF8 : type.charset(UTF8);
        return buffer.readString(size, charset);
    }

    /**
     * The response body as text, cut at maxBytes; the body itself stays unread for the caller.
     */
    public static String readBodyAsString(Response response, int maxBytes) throws IOException {
        if (response.body() == null) {
            return null;
        }
        return response.peekBody(maxBytes).string();
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return true;
        }
        // For "application/json; charset=utf-8" the subtype is json, so the body counts as text;
        // "image/png" does not.
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }
}
