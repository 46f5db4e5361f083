/*
 * Builds the shared OkHttp client and the Retrofit instances that use it, and registers Retrofit
 * service factories in a named ServicePool that getService reads back. getOkHttpClient registers
 * the client factory the first time it finds no client. That client gets the timeouts, a
 * connection pool, every registered OnConfig and, outside PROD builds, a body-level logging
 * interceptor. newRetrofit fixes a base URL and attaches that one client and the converter chain.
 * putServiceFactory wraps a Retrofit so that service instances come from retrofit.create.
 */
package com.lanvitor.android.sdk.network;

import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.utils.InstanceCreator;
import com.lanvitor.android.utils.ServiceFactory;
import com.lanvitor.android.utils.ServicePool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.ext.HttpLoggingInterceptor;
import retrofit2.ext.b_2;
import retrofit2.ext.f;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.h;

public final class NetworkSdk {

    /**
     * Callbacks that can edit the OkHttp builder. Only those present when the client factory's
     * newInstance runs affect that client.
     */
    private static final List<OnConfig> sOnConfigList = new ArrayList<>();

    /**
     * Header names passed to the logging interceptor, which is added only for non-PROD builds.
     */
    private static final String[] SKIPPED_HEADERS = new String[] {
            "Host",
            "Connection",
            "Accept-Encoding",
            "Server",
            "Date",
            "X-Powered-By",
            "Proxy-Connection",
            "Access-Control-Allow-Origin",
            "Access-Control-Allow-Headers",
            "Access-Control-Allow-Methods",
            "Transfer-Encoding"
    };

    public static final ServicePool SERVICE_POOL = ServicePool.named("network.services");

    public static void addConfiguration(OnConfig config) {
        sOnConfigList.add(config);
    }

    public static void removeConfiguration(OnConfig config) {
        sOnConfigList.remove(config);
    }

    /**
     * Builds a new Retrofit on each call, so two services registered this way never share a
     * Retrofit, even with the same selector. They do share the client from getOkHttpClient.
     */
    public static void putServiceFactory(Class<?> serviceClass, BaseUrlSelector baseUrlSelector) {
        putServiceFactory(serviceClass, newRetrofit(baseUrlSelector));
    }

    public static <T> void putServiceFactory(final Class<T> serviceClass, final Retrofit retrofit) {
        SERVICE_POOL.register(ServiceFactory.get(serviceClass, new InstanceCreator() {
            @Override
            public Object newInstance() {
                // Runs on each newInstance, using the Retrofit captured when the factory was
                // registered.
                return retrofit.create(serviceClass);
            }
        }));
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> serviceClass) {
        return SERVICE_POOL.get(serviceClass);
    }

    public static OkHttpClient getOkHttpClient() {
        // A non-null result means the factory was registered earlier. Otherwise the factory is
        // registered below and the client is read back through the pool.
        OkHttpClient client = SERVICE_POOL.get(OkHttpClient.class);
        if (client != null) {
            return client;
        }
        SERVICE_POOL.register(new ServiceFactory<OkHttpClient>() {
            @Override
            public OkHttpClient newInstance() {

                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                f sslConfig = new f.a_2()
                        .a()
                        .b();
                builder.sslSocketFactory(sslConfig.a(), sslConfig);

                builder.connectTimeout(5000, TimeUnit.MILLISECONDS)
                        .readTimeout(15000, TimeUnit.MILLISECONDS)
                        .writeTimeout(15000, TimeUnit.MILLISECONDS);

                // 设置连接池
                ConnectionPool connectionPool = new ConnectionPool(5, 60, TimeUnit.SECONDS);
                builder.connectionPool(connectionPool);

                // Iterates a copy, so a callback that adds or removes configurations does not
                // change the list being walked.
                List<OnConfig> onConfigs = new ArrayList<>(sOnConfigList);

                // The callbacks run before the interceptors below are added, so any application
                // interceptor they add comes earlier in OkHttp's chain.
                for (OnConfig onConfig : onConfigs) {
                    onConfig.onOkHttpConfig(builder);
                }

                // Global interceptors registered through retrofit2.h, read on every call.
                builder.addInterceptor(new h());

                // Adds body-level logging of each request and response as a network interceptor,
                // but only when the host build type is not PROD.
                if (Sdk.getHostInfo().getBuildType() != BuildType.PROD) {
                    builder.addNetworkInterceptor(
                            new HttpLoggingInterceptor().a(Arrays.asList(SKIPPED_HEADERS))
                                    .a(HttpLoggingInterceptor.Level.BODY));
                }

                return builder.build();
            }
        });

        return SERVICE_POOL.get(OkHttpClient.class);
    }

    public static Retrofit newRetrofit(BaseUrlSelector baseUrlSelector) {
        // Order matters here. Retrofit asks converter factories in order and uses the first that
        // returns a converter. SimpleTypeRequestConverters must therefore come before Gson, which
        // accepts any type. No extra call adapter factories are passed.
        return newRetrofit(baseUrlSelector, new Converter.Factory[] {
                new retrofit2.ext.c(),
                new b_2(),
                new SimpleTypeRequestConverters(),
                GsonConverterFactory.create()
        }, null);
    }

    public static Retrofit newRetrofit(BaseUrlSelector baseUrlSelector,
                                         Converter.Factory[] converterFactories,
                                         CallAdapter.Factory[] callAdapterFactories) {

        // select() is called once here, so the base URL is fixed for this Retrofit instance.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrlSelector.select())
                .client(getOkHttpClient());

        // A null array adds nothing, leaving only the converters and call adapters that Retrofit
        // supplies itself.
        if (converterFactories != null) {
            for (Converter.Factory converterFactory : converterFactories) {
                builder.addConverterFactory(converterFactory);
            }
        }

        if (callAdapterFactories != null) {
            for (CallAdapter.Factory callAdapterFactory : callAdapterFactories) {
                builder.addCallAdapterFactory(callAdapterFactory);
            }
        }

        // Outside PROD, Retrofit checks every service method when create is called instead of on
        // first use, so annotation mistakes fail early.
        builder.validateEagerly(Sdk.getHostInfo().getBuildType() != BuildType.PROD);

        return builder.build();
    }
}
