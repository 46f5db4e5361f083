/*
 * Generic response envelope with a success flag, a key code of type K, data of type V, a message
 * and errorMessage, exposed through getters only. ResponseErrorHandler copies errorMessage into
 * ResponseError.traceId.
 */
package com.lanvitor.fengche.fcnetwork.res;

/**
 * 基础
 *
 */
public class BaseResponse<K, V> {

    /**
     * 请求是否成功
     */
    protected boolean success;

    /**
     * 错误码 code
     */
    protected K key;

    /**
     * 响应参数
     */
    protected V data;

    /**
     * 响应信息
     */
    protected String message;
    /**
     * 追踪ID
     */
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }



    public boolean isSuccess() {
        return success;
    }

    public K getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    public V getData() {
        return data;
    }
}
