/*
 * Builds the single Retrofit AccountService for the release host's SSO base URL, backed by one
 * shared OkHttp client. Both are created lazily with double-checked locking on volatile fields,
 * under the same class lock. createHttpClient is called while getService already holds that lock,
 * and re-entering a Java monitor does not block. Every request passes through an interceptor that
 * adds app identity headers and the current session token, then the logging interceptor, then
 * Stetho at the network level.
 */
package com.lanvitor.apps.workbench.api;

import android.support.annotation.NonNull;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.apps.workbench.app.UserSession;
import com.lanvitor.apps.workbench.data.bean.Host;
import com.lanvitor.apps.workbench.helper.HostConfig;
import com.lanvitor.apps.workbench.helper.ssl.SubdomainHostnameVerifier;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.ext.HttpLoggingInterceptor;
import retrofit2.ext.c;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builder of SSO Service client.
 */

public class ApiClient {

    /**
     * Resolved once when the class loads, so the base URL stays fixed for the life of the process.
     */
    private final static Host host = HostConfig.getInstance().getReleaseHost();

    private volatile static AccountService service;

    private volatile static OkHttpClient httpClient;

    public static AccountService getService() {
        if (service == null) {
            synchronized (ApiClient.class) {
                if (service == null) {
                    // The volatile write publishes a fully built service. A thread that reads it
                    // outside the lock never sees a partly built one.
                    service = new Retrofit.Builder()
                            .baseUrl(host.getSso())
                            .addConverterFactory(GsonConverterFactory.create())
                            .addConverterFactory(new c())
                            .addConverterFactory(new retrofit2.ext.b_2())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .client(createHttpClient())
                            .build()
                            .create(AccountService.class);
                }
            }
        }
        return service;
    }

    private static OkHttpClient createHttpClient() {
        if (httpClient == null) {
            synchronized (ApiClient.class) {
                if (httpClient == null) {
                    HttpLoggingInterceptor logger = createLoggingInterceptor();
                    Interceptor authInterceptor = createAuthInterceptor();

                    // Connect, read and write each time out after 15 seconds. Application
                    // interceptors run in the order they are added, so the logger sees the headers
                    // the auth interceptor adds. The Stetho network interceptor sees the request
                    // as it goes out on the connection.
                    httpClient = new OkHttpClient.Builder()
                            .connectTimeout(15000, TimeUnit.MILLISECONDS)
                            .readTimeout(15000, TimeUnit.MILLISECONDS)
                            .writeTimeout(15000, TimeUnit.MILLISECONDS)
                            .hostnameVerifier(new SubdomainHostnameVerifier())
                            .addInterceptor(authInterceptor)
                            .addInterceptor(logger)
                            .addNetworkInterceptor(new StethoInterceptor())
                            .build();
                }
            }
        }
        return httpClient;
    }

    @NonNull
    private static Interceptor createAuthInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // For example, version code 42 gives AppBuild "42" and User-Agent "Android_42".
                String appBuild = Sdk.getHostInfo().getVersionCode() + "";

                Request request = chain.request()
                        .newBuilder()
                        .addHeader("AppName", "sccwk")
                        .addHeader("AppBuild", appBuild)
                        .addHeader("User-Agent", "Android_" + appBuild)
                        .addHeader("Lanvitor-Inc-Security-Token", UserSession.getInstance().getToken())
                        .build();

                return chain.proceed(request);
            }
        };
    }

    @NonNull
    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
        // Level.NONE is passed here, so the level does not depend on AppUtils.debugEnabled or any
        // other runtime setting.
        logger.a(HttpLoggingInterceptor.Level.NONE);
        return logger;
    }

}
