/*
 * Maps a Retrofit Response of ApiResponse into a ResponseError, or null when both HTTP and the
 * envelope report success. A 2xx response with a body whose success flag is false becomes
 * SERVE_ERROR. Anything else becomes NETWORK_ERROR carrying the HTTP status.
 */
package com.lanvitor.fengche.fcnetwork.res;

import retrofit2.Response;
import retrofit2.Callback;

/**
 * 错误处理
 *
 */
public abstract class ResponseErrorHandler<T> implements Callback<ApiResponse<T>> {

    /**
     * 将响应转换为错误信息，成功时返回 null
     */
    static <T> ResponseError toResponseError(Response<ApiResponse<T>> res) {


        // Only a 2xx response with a non-null body can reach the server-error branch.
        if (res.isSuccessful()) {
            ApiResponse<T> resData = res.body();
            if (resData != null) {
                if (resData.isSuccess()) { //成功直接返回
                    return null;
                }
                //标准错误，解析错误信息
                int serveErrorCode = -1;
                try {
                    // A key that is null or not an integer, such as "abc", leaves serveErrorCode
                    // at -1.
                    serveErrorCode = Integer.parseInt(resData.getKey());
                } catch (Exception ignore) {
                }
                return new ResponseError.ResponseErrorBuilder()
                        .setErrorCode(ResponseError.SERVE_ERROR)
                        .setServeErrorCode(serveErrorCode)
                        .setTraceId(resData.getErrorMessage())//traceId
                        .setServeErrorMsg(resData.getMessage())
                        .build();
            }
        }

        // Reached for non-2xx responses and for 2xx with a null body; for example, 500 gives
        // httpErrorCode 500 and a bodiless 204 gives NETWORK_ERROR with code 204.
        String httpMsg = res.message();

        //网路错误
        return new ResponseError.ResponseErrorBuilder()
                .setErrorCode(ResponseError.NETWORK_ERROR)
                .setHttpErrorMsg(httpMsg)
                .setHttpErrorCode(res.code())
                .build();

    }

}
