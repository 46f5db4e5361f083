/*
 * Response envelope whose key is a String and whose data is T; extractError delegates to
 * ResponseErrorHandler.
 */
package com.lanvitor.fengche.fcnetwork.res;

import retrofit2.Response;

/**
 * 整个请求接口的部分
 *
 */
public class ApiResponse<T> extends BaseResponse<String, T> {
    public static <T> ResponseError extractError(Response<ApiResponse<T>> apiResponse) {
        return ResponseErrorHandler.toResponseError(apiResponse);
    }
}
