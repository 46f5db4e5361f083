/*
 * Supplies one lazily built OkHttpClient and one cached Retrofit instance per host URL.
 * getRetrofit builds each Retrofit on top of getClient and a shared Gson converter, whose Gson
 * turns JSON null strings into empty strings. Both lazy paths use double-checked locking on the
 * class object, so concurrent first calls create only one client and one Retrofit per host.
 */
package com.lanvitor.fengche.fcnetwork;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.lanvitor.fengche.fcnetwork.converter.GsonConverterFactory;
import com.lanvitor.fengche.fcnetwork.converter.NullToEmptyStringAdapterFactory;
import com.lanvitor.fengche.lib.base.retrofit.AddTokenInterceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class RetrofitManager {

    /**
     * The builder is shared static state that getClient configures and builds exactly once.
     */
    private static final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    /**
     * volatile so that a thread reading client outside the lock sees a fully built instance, not a
     * partly published one.
     */
    private static volatile OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (RetrofitManager.class) {
                // Re-checked inside the lock because two threads can both pass the outer null
                // check; only the first builds the client.
                if (client == null) {
                    client = clientBuilder
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .addInterceptor(new AddTokenInterceptor())
                            .build();
                }
            }
        }

        return client;
    }

    private static final GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(
            new GsonBuilder()
                    .registerTypeAdapterFactory(new NullToEmptyStringAdapterFactory())
                    .create());

    /** Read without the lock by getRetrofit, so a concurrent map. */
    private static Map<String, Retrofit> retrofitCache = new ConcurrentHashMap<>();

    private static ArrayMap<String, Retrofit> fallbackCache = new ArrayMap<>();

    private static ArrayMap<String, Retrofit> serviceCache = new ArrayMap<>();

    private static ArrayMap<String, Retrofit> tempCache = new ArrayMap<>();

    @NonNull
    public static Retrofit getRetrofit(String hostUrl) {
        // Null and "" are rejected before any cache lookup, so neither can become a cache key.
        if (TextUtils.isEmpty(hostUrl)) {
            throw new IllegalArgumentException("hostUrl can not be empty string");
        }

        // Fast path without the lock; after the first call for a host, every later call returns
        // here.
        Retrofit retrofit = retrofitCache.get(hostUrl);
        if (retrofit != null) {
            return retrofit;
        }

        synchronized (RetrofitManager.class) {
            // Re-checked under the lock so two threads missing the cache at once share one
            // Retrofit for the host.
            retrofit = retrofitCache.get(hostUrl);

            if (retrofit == null) {
                // An instance found in fallbackCache is reused and also stored in retrofitCache,
                // so later calls hit the fast path.
                retrofit = fallbackCache.get(hostUrl);
                if (retrofit == null) {
                    // Every Retrofit built here shares the single client from getClient and the
                    // one gsonConverterFactory.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(hostUrl)
                            .client(getClient())
                            .addConverterFactory(gsonConverterFactory)
                            .build();
                }

                retrofitCache.put(hostUrl, retrofit);
            }

            return retrofit;
        }
    }

}
