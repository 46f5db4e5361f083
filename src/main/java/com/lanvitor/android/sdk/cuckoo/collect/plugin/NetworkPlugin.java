/*
 * Records each HTTP exchange made through an OkHttp client that installs this interceptor, and
 * commits it as one network entry. intercept fills an HttpBean with the request's URL, method,
 * headers, capped body, start time and the current top page before passing the request on.
 * collectNetInfo then adds the response headers, status, duration and capped body, and commits the
 * bean.
 */
package com.lanvitor.android.sdk.cuckoo.collect.plugin;

import android.app.Application;

import com.lanvitor.android.sdk.clocksync.ClockSync;
import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.android.sdk.cuckoo.collect.BasePlugin;
import com.lanvitor.android.sdk.cuckoo.collect.PluginConfig;
import com.lanvitor.android.sdk.cuckoo.entity.HttpBean;
import com.lanvitor.android.sdk.cuckoo.interfaces.ICommitManager;
import com.lanvitor.android.sdk.cuckoo.utils.NetUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于采集网络数据的拦截器
 */
public class NetworkPlugin extends BasePlugin implements Interceptor {

    public NetworkPlugin(Application application) {
        super(application);
    }

    @Override
    public PluginConfig getPluginConfig() {
        return new PluginConfig("network");
    }

    @Override
    public void init(ICommitManager iCommitManager) {
        super.init(iCommitManager);
    }

    /**
     * Body capture limits passed to NetUtils: 3 * 1024 = 3072 bytes for requests and 64 * 1024 =
     * 65536 bytes for responses.
     */
    private static final int REQUEST_BODY_MAX_LOG_BYTES = 3 * 1024;
    private static final int RESPONSE_BODY_MAX_LOG_BYTES = 64 * 1024;

    private void collectNetInfo(Response response, HttpBean httpBean) throws IOException {
        try {
            httpBean.setResponseHeader(NetUtils.getHeaderMap(response.headers()));
            // Both ends come from ClockSync, e.g. a start of 1000 and a finish read of 1250 give a
            // duration of 250 ms.
            httpBean.setTotalDuration(ClockSync.currentTimeMillis() - httpBean.getStartDate());
            httpBean.setStatusCode(String.valueOf(response.code()));
            httpBean.setResponseBody(NetUtils.readBodyAsString(response, RESPONSE_BODY_MAX_LOG_BYTES));
        } catch (Throwable th) {
            httpBean.setError(th.getMessage());
            // The throwable is rethrown, so a failure while reading the response skips the commit
            // below and reaches the caller of intercept.
            throw th;
        }
        commitManager.commitData(httpBean, pluginConfig);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String visibleViewTAG = Cuckoo.getTopPageId();

        HttpBean httpBean = new HttpBean();
        httpBean.setUrl(request.url().toString());
        httpBean.setMethod(request.method());
        httpBean.setStartDate(ClockSync.currentTimeMillis());
        httpBean.setRequestHeader(NetUtils.getHeaderMap(request.headers()));
        httpBean.setRequestBody(NetUtils.readBodyAsString(request, REQUEST_BODY_MAX_LOG_BYTES));
        httpBean.setVisibleViewName(visibleViewTAG);

        // If proceed throws, the exception leaves intercept before collectNetInfo runs, and
        // nothing is committed for that call.
        Response response = chain.proceed(request);
        collectNetInfo(response, httpBean);
        return response;
    }
}
