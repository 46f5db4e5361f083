/*
 * Adapts a Retrofit Callback for StandResp bodies into two hooks, onSuccess and onFailed.
 * onResponse lets parseResponse decide between a server error, a network error and success. A
 * request that fails without any response goes through ResponseError.error. The public callOn
 * methods let other code trigger the same hooks directly.
 */
package com.lanvitor.fengche.lib.base.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p> description： 处理 标准返回的接口，封装具体的Retrofit Callback </p>
 */
@Deprecated
public abstract class StandCallback<T> implements Callback<StandResp<T>> {

    @Override
    public void onResponse(Call<StandResp<T>> call, Response<StandResp<T>> response) {
        ResponseError error = parseResponse(response);
        if (null == error) {
            // The body is non-null here because parseResponse returns null only for a present,
            // successful body; getData itself may still be null.
            onSuccess(response.body().getData());
        } else {
            onFailed(error);
        }

    }

    @Override
    public void onFailure(Call<StandResp<T>> call, Throwable t) {
        onFailed(ResponseError.error(t));
    }

    /**
     * 请求失败时的回调
     */
    protected abstract void onFailed(ResponseError responseError);

    /**
     * 处理成功的回调
     */
    protected abstract void onSuccess(T response);

    /**
     * Traces: a 2xx response whose body reports success gives null. A failed body with code "1001"
     * gives SERVE_ERROR with serveErrorCode 1001 and the body's trace id. A non-numeric code such
     * as "E01" leaves serveErrorCode at -1.
     */
    private static <T> ResponseError parseResponse(Response<StandResp<T>> response) {
        if (response.isSuccessful()) {
            StandResp<T> resp = response.body();
            if (resp != null) {
                if (resp.isSuccess()) {
                    return null;
                } else {
                    int errorCode = -1;
                    try {
                        errorCode = Integer.parseInt(resp.getCode());
                    } catch (Exception e) {
                    }
                    return new ResponseError.Builder()
                            .setErrorCode(ResponseError.SERVE_ERROR)
                            .setServeErrorCode(errorCode)
                            .setTraceId(resp.getTraceId()) //注入 TraceID
                            .setServeErrorMsg(resp.getMessage())
                            .build();
                }
            }
        }

        // Reached both for a non-2xx status and for a 2xx status with a null body; the latter
        // yields NETWORK_ERROR with httpErrorCode 200, for example.
        return new ResponseError.Builder()
                .setErrorCode(ResponseError.NETWORK_ERROR)
                .setHttpErrorCode(response.code())
                .setHttpErrorMsg(response.message())
                .build();
    }

    /**
     * 对外公开调用 {@link #onSuccess}
     *
     * @param response 序列化的JavaBean
     */
    public void callOnSuccess(T response) {
        onSuccess(response);
    }

    /**
     * 对外公开调用 {@link #onFailed}
     *
     * @param responseError 错误
     */
    public void callOnFailed(ResponseError responseError) {
        onFailed(responseError);
    }
}
