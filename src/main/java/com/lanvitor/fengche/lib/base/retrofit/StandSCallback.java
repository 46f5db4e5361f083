/*
 * Mirrors StandCallback for StandRespS bodies: onResponse lets parseResponse pick between
 * onSuccess and onFailed. Unlike StandCallback, onFailure reports a plain network error whatever
 * the throwable was. parseResponse is package-private and is also used by
 * StandRespS.parseResponse, so a change here changes both.
 */
package com.lanvitor.fengche.lib.base.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p><b>Description:</b>封装一层Callback，  </p>
 *
 * @deprecated 请使用库 fcnetwork
 */
@Deprecated
public abstract class StandSCallback<T> implements Callback<StandRespS<T>> {

    @Override
    public void onResponse(Call<StandRespS<T>> call, Response<StandRespS<T>> response) {
        ResponseError error = parseResponse(response);
        if (null == error) {
            onSuccess(response.body().getData());
        } else {
            onFailed(error);
        }

    }

    @Override
    public void onFailure(Call<StandRespS<T>> call, Throwable t) {
        // Every throwable, whatever its type, becomes NETWORK_ERROR with -1 codes, null messages
        // and no trace id.
        onFailed(ResponseError.networkError());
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
     * 解析响应，成功时返回 null，否则返回错误
     *
     * @param response 响应
     */
    static <T> ResponseError parseResponse(Response<StandRespS<T>> response) {
        // A 2xx response whose body reports success gives null, and the caller then reads the data
        // from the body.
        if (response.isSuccessful()) {
            StandRespS<T> resp = response.body();
            if (null != resp) {
                if (resp.isSuccess()) {
                    return null;
                } else {
                    int errorCode = -1;
                    try {
                        // A null or non-numeric code makes parseInt throw NumberFormatException,
                        // which is swallowed, so serveErrorCode stays -1; a code of "404" gives
                        // 404.
                        errorCode = Integer.parseInt(resp.getCode());
                    } catch (Exception ignored) {
                    }
                    return new ResponseError.Builder()
                            .setErrorCode(ResponseError.SERVE_ERROR)
                            .setServeErrorCode(errorCode)
                            .setTraceId(resp.getTraceId())  //注入 TraceID
                            .setServeErrorMsg(resp.getMessage())
                            .build();
                }
            }
        }
        // Used both for a non-2xx status and for a 2xx status with a null body, carrying the HTTP
        // status code and message.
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
        // Lets other code deliver a result straight to onSuccess without going through
        // parseResponse.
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
