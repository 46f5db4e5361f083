/*
 * A StandResponse whose code is an Integer. parseResponse turns a response into null on success,
 * SERVE_ERROR for a body that reports failure, or NETWORK_ERROR for a non-2xx status or a missing
 * body.
 */
package com.lanvitor.fengche.lib.base.retrofit;

import retrofit2.Response;

/**
 * @deprecated 请使用库 fcnetwork
 */
@Deprecated
public class StandRespI<T> extends StandResponse<Integer, T> {

    @Deprecated
    public static <T>  ResponseError parseResponse(Response<StandRespI<T>> response) {
        if (response.isSuccessful() && response.body() != null) {
            StandRespI<T> resp = response.body();
            if (resp.isSuccess()) {
                return null;
            } else {
                // getCode is an Integer passed to an int setter, so it is unboxed here. A body
                // that reports failure must therefore carry a code.
                return new ResponseError.Builder()
                        .setErrorCode(ResponseError.SERVE_ERROR)
                        .setServeErrorCode(resp.getCode())
                        .setServeErrorMsg(resp.getMessage())
                        .setTraceId(resp.getTraceId())
                        .build();
            }
        } else {
            return new ResponseError.Builder()
                    .setErrorCode(ResponseError.NETWORK_ERROR)
                    .setHttpErrorCode(response.code())
                    .setHttpErrorMsg(response.message())
                    .build();
        }
    }
}
