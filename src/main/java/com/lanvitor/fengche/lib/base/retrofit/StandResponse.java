/*
 * Generic response envelope with a success flag, an error code of type K, a message, a trace id
 * and a payload of type T; it declares only getters, with no constructor arguments or setters.
 */
package com.lanvitor.fengche.lib.base.retrofit;

/**
 * 标准返回：{"success", "code", "message", "traceId", "data"}；K 是错误码的类型。
 *
 * @deprecated 请使用库 fcnetwork
 */
@Deprecated
public class StandResponse<K, T> {
    private boolean success;
    private K code;
    private String message;
    private String traceId;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public K getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTraceId() {
        return traceId;
    }

    public T getData() {
        return data;
    }
}
