/*
 * OkHttp interceptor that checks the device's active network before each call, then logs the
 * call's URL and status code.
 */
package com.lanvitor.android.sdk.prome.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvitor.android.sdk.prome.Prome;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Debug builds: fails a call at once when the device has no network, and logs each call.
 */
public class ConnectStateInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        ConnectivityManager cm = (ConnectivityManager) Prome.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing or disconnected active network ends the call with an IOException before any
        // request goes out.
        if (info == null || !info.isConnected()) {
            throw new IOException("网络未连接");
        }
        Response response = chain.proceed(chain.request());
        // Logged only after proceed returns, so a call that throws is never logged.
        PromeLog.i(chain.request().url() + " -> " + response.code());
        return response;
    }
}
