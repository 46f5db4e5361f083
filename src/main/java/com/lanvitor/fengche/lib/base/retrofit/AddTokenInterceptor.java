/*
 * Adds fixed headers to every outgoing OkHttp request, plus the app version and app name from
 * AppGlobals.appInfo. When the stored token is non-empty, it also adds the token under two header
 * names. buildTokenMap gives the same two token entries as a map, for callers that attach headers
 * themselves.
 */
package com.lanvitor.fengche.lib.base.retrofit;

import android.text.TextUtils;

import com.lanvitor.fengche.lib.base.AppGlobals;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 在请求头中添加版本、系统、应用名等信息，以及 token
 */
@Deprecated
public class AddTokenInterceptor implements Interceptor {
    private static final String USER_AGENT = "User-Agent";
    private static final String VERSION = "version";
    private static final String APPNAME = "appname";
    private static final String OS = "os";
    private static final String TOKEN = "TT";
    private static final String SECURITY_TOKEN = "_security_token";
    private static final String STD = "Lanvitor-Std-Response";
    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request original = chain.request();

        // newBuilder copies the original request, and header() replaces any existing value of the
        // same name instead of adding a second one.
        Request.Builder builder = original.newBuilder();
        builder.header(VERSION, AppGlobals.appInfo.getVersion());
        builder.header(STD, "1");
        builder.header(USER_AGENT, "Android");

        builder.header(OS, "android");

        builder.header(APPNAME, AppGlobals.appInfo.getAppName());

        // The token is read again on each request, so a changed token applies from the next call
        // on; a null or empty token adds neither header.
        String token = AppGlobals.config.getToken();
        if (!TextUtils.isEmpty(token)) {
            builder.header(TOKEN, token);
            // token 同时以 “TT” 和 `_security_token` 两个名称传递
            builder.header(SECURITY_TOKEN, token);
        }

        final Request newReq = builder.build();
        return chain.proceed(newReq);
    }

    /**
     * Returns an empty map when there is no token, so callers can always merge the result.
     */
    public static Map<String, String> buildTokenMap() {
        Map<String, String> map = new HashMap<>();
        String token = AppGlobals.config.getToken();
        if (!TextUtils.isEmpty(token)) {
            map.put(TOKEN, token);
            // token 同时以 “TT” 和 `_security_token` 两个名称传递
            map.put(SECURITY_TOKEN, token);
        }
        return map;
    }
}
