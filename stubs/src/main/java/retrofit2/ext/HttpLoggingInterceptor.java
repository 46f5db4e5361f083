/*
 * Stand-in for the maker's Retrofit extension (retrofit2.ext, not served by any registry):
 * logs each HTTP exchange to logcat at the chosen level, leaving out the listed headers and
 * cutting bodies at a maximum size.
 */
package retrofit2.ext;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "OkHttp";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    private volatile Level level = Level.NONE;
    private volatile int maxBody = 64 * 1024;
    private final List<String> skippedHeaders = new ArrayList<>();

    /** sets the level */
    public HttpLoggingInterceptor a(Level level) {
        this.level = level;
        return this;
    }

    /** bodies longer than this many bytes are cut */
    public HttpLoggingInterceptor a(int maxBody) {
        this.maxBody = maxBody;
        return this;
    }

    /** headers left out of the log */
    public HttpLoggingInterceptor a(List<String> headers) {
        for (String header : headers) {
            skippedHeaders.add(header.toLowerCase());
        }
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean headers = level == Level.HEADERS || level == Level.BODY;
        boolean body = level == Level.BODY;

        StringBuilder out = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (headers) {
            appendHeaders(out, request.headers());
        }
        RequestBody requestBody = request.body();
        if (body && requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            out.append('\n').append(text(buffer, requestBody.contentType()));
        }
        Log.d(TAG, out.toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        out = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(response.request().url()).append(" (").append(tookMs).append("ms)");
        if (headers) {
            appendHeaders(out, response.headers());
        }
        if (body && response.body() != null) {
            out.append('\n').append(response.peekBody(maxBody).string());
        }
        Log.d(TAG, out.toString());
        return response;
    }

    private void appendHeaders(StringBuilder out, Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            if (!skippedHeaders.contains(headers.name(i).toLowerCase())) {
                out.append('\n').append(headers.name(i)).append(": ").append(headers.value(i));
            }
        }
    }

    private String text(Buffer buffer, MediaType type) throws IOException {
        Charset charset = type != null && type.charset() != null ? type.charset() : UTF8;
        if (type != null && ("multipart".equals(type.type()) || "image".equals(type.type()))) {
            return "(" + buffer.size() + "-byte binary body)";
        }
        long size = Math.min(buffer.size(), maxBody);
        return buffer.readString(size, charset);
    }
}
