/*
 * Builds one shared OkHttp client when the class loads and, on demand, one Retrofit instance and
 * cached service proxies on top of it. Each request passes the header interceptor, which stamps
 * the app name, build, user agent and token, and then the logging network interceptor. The
 * selector picks the base URL on the first service request, and it stays fixed afterwards. The
 * static block reads host info from Sdk, so the SDK must be set up before this class is first
 * touched.
 */
package com.lanvitor.sysmsglib.network;

import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

import retrofit2.Retrofit;
import retrofit2.ext.HttpLoggingInterceptor;
import retrofit2.ext.c;

public final class MsgServiceFactory {

    /**
     * Each field is written once under a lock and read without one; volatile lets another thread
     * see a fully built proxy after the unlocked null check.
     */
    private static volatile RegInfoService regInfoService;
    private static volatile SysMsgService sysMsgService;
    private static volatile SettingsService settingsService;
    private static volatile Retrofit retrofit;
    /**
     * Header names handed to the logging interceptor
     */
    private static final String[] redactedHeaders = new String[]{
            "Content-Type",
            "Host",
            "Connection",
            "Accept-Encoding",
            "Server",
            "Date",
            "X-Powered-By",
            "ETag",
            "Access-Control-Allow-Origin",
            "Access-Control-Allow-Headers",
            "Access-Control-Allow-Methods",
            "Transfer-Encoding",
            "Proxy-Connection",
            "Authorization",
    };

    private static final OkHttpClient okHttpClient;
    private static final BaseUrlSelector baseUrlSelector;

    static {
        // Registered as an application interceptor, so it runs once per call, before retries and
        // redirects.
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // A version code of 42 gives AppBuild "42" and User-Agent "Android_42".
                String versionCodeStr = "" + Sdk.getHostInfo().getVersionCode();
                // header() replaces any existing value of the same name, and the token is read on
                // every request, so a changed login token applies to the next call without
                // rebuilding the client.
                Request request = original.newBuilder()
                        .header("AppName", Sdk.getHostInfo().getAppName())
                        .header("AppBuild", versionCodeStr)
                        .header("User-Agent", "Android_" + versionCodeStr)
                        .header("Authorization", "Token token=" + Sdk.getLazyPattern().getAccountInfo().getToken())
                        .build();

                return chain.proceed(request);
            }
        };

        // init() yields the object handed to OkHttp below, both as the source of the socket
        // factory and as the trust manager.
        SslTrustManager sslConfig = new SslTrustManager().init();

        // Keeps up to 5 idle connections for 60 s each; connecting may take 3 s and each read 1.5
        // s before the call times out. Because the logger is a network interceptor, it sees each
        // request after headerInterceptor has run and OkHttp has added its own headers. Like the
        // SDK's client, it logs bodies only when the host build type is not PROD.
        okHttpClient = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(5, 60, TimeUnit.SECONDS))
                .connectTimeout(3000, TimeUnit.MILLISECONDS)
                .readTimeout(1500, TimeUnit.MILLISECONDS)
                .addInterceptor(headerInterceptor)
                .addNetworkInterceptor(new HttpLoggingInterceptor().a(Sdk.getHostInfo().getBuildType() != BuildType.PROD ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE).a(60 * 1024).a(Arrays.asList(redactedHeaders)))
                .sslSocketFactory(sslConfig.getSslSocketFactory(), sslConfig)
                .hostnameVerifier(OkHostnameVerifier.INSTANCE)
                .build();

        // Holds one URL per environment; select() picks among them when getRetrofit first runs.
        baseUrlSelector = new BaseUrlSelector.Builder()
                .setProdUrl("https://msgcenter.vendor.example/")
                .setPreUrl("http://msgcenter.prepub.sqaproxy.vendor.example")
                .setDevUrl("http://msgcenter.sqaproxy.vendor.example/")
                .build();
    }


    //================================ Private Methods ================================//

    private static String selectBaseUrl() {
        return baseUrlSelector.select();
    }


    //================================ Public Methods ================================//

    public static RegInfoService getRegInfoService() {
        if (regInfoService == null) {
            // Each service locks on its own interface class, so creating one service does not
            // block another; getRetrofit's lock on the factory class nests inside this one.
            synchronized (RegInfoService.class) {
                if (regInfoService == null) {
                    regInfoService = getRetrofit().create(RegInfoService.class);
                }
            }
        }
        return regInfoService;
    }

    public static SysMsgService getSysMsgService() {
        if (sysMsgService == null) {
            synchronized (SysMsgService.class) {
                if (sysMsgService == null) {
                    sysMsgService = getRetrofit().create(SysMsgService.class);
                }
            }
        }
        return sysMsgService;
    }


    //================================ Inner Methods ================================//

    private static Retrofit getRetrofit() {
        // Uses the same double-checked pattern as the service getters; the base URL is read only
        // here, so a later change in the selector's choice does not affect this instance.
        if (retrofit == null) {
            synchronized (MsgServiceFactory.class) {
                if (retrofit == null) {
                    // Retrofit tries converter factories in the order they were added and uses the
                    // first that returns a converter, so the Gson factory only handles types the
                    // two before it decline.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(selectBaseUrl())
                            .addConverterFactory(new c())
                            .addConverterFactory(new retrofit2.ext.b_2())
                            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .client(okHttpClient)
                            .build();
                }
            }
        }
        return retrofit;
    }

}
