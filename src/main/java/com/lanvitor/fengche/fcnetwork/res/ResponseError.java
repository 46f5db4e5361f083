/*
 * Throwable that carries one request failure in public fields. These are a category code
 * (NETWORK_ERROR, SERVE_ERROR or UNKNOWN_ERROR), an HTTP code and message, a server code and
 * message, and a trace id. Instances come from the constructor, the three no-detail factories,
 * error(Throwable) for calls that never got a response, or ResponseErrorBuilder as used by
 * ResponseErrorHandler. makeRouterParam packs an instance with its key for passing as router
 * parameters.
 */
package com.lanvitor.fengche.fcnetwork.res;

/**
 * 错误集合
 *
 */
public class ResponseError extends Throwable {

    public static final String ERROR_HANDLER_ACTION = "errorHandler";
    public static final String ERROR_INFO_PARAM = "errorInfo";
    public static final String ERROR_OPEN = "open";

    /**
     * Returns a key/value pair: element 0 is the key "errorInfo", element 1 the error itself.
     */
    public static Object[] makeRouterParam(ResponseError errorInfo) {
        return new Object[]{ERROR_INFO_PARAM, errorInfo};
    }

    public static final int NETWORK_ERROR = 0x01;        //网络错误
    public static final int SERVE_ERROR = 0x02;         //服务端标准错误
    public static final int UNKNOWN_ERROR = -1;         //未知错误


    /**
     * Assigns every field, so the field initial values below are always replaced.
     */
    public ResponseError(int errorCode, int httpErrorCode, String httpErrorMsg, int serveErrorCode, String serveErrorMsg, String traceId) {
        this.errorCode = errorCode;
        this.httpErrorCode = httpErrorCode;
        this.httpErrorMsg = httpErrorMsg;
        this.serveErrorCode = serveErrorCode;
        this.serveErrorMsg = serveErrorMsg;
        this.traceId = traceId;
    }

    /**
     * The three factories set only the category; both numeric codes are -1 and the messages and
     * trace id are null.
     */
    public static ResponseError unknownError() {
        return new ResponseError(UNKNOWN_ERROR,-1,null,-1,null,null);
    }

    public static ResponseError networkError() {
        return new ResponseError(NETWORK_ERROR,-1,null,-1,null,null);
    }

    public static ResponseError serverError() {
        return new ResponseError(SERVE_ERROR,-1,null,-1,null,null);
    }

    /**
     * 请求未完成时的错误：IO 失败为网络错误，其余为未知错误；消息取自 t，t 作为 cause 保留。
     */
    public static ResponseError error(Throwable t) {
        // t must not be null. Any IOException, including timeouts, becomes NETWORK_ERROR; for
        // example, a NullPointerException becomes UNKNOWN_ERROR.
        ResponseError error = new ResponseError(t instanceof java.io.IOException ? NETWORK_ERROR : UNKNOWN_ERROR,
                -1, t.getMessage(), -1, null, null);
        // initCause succeeds here because the constructor sets no cause; a second initCause call
        // on the same error would throw.
        error.initCause(t);
        return error;
    }

    /**
     * 错误的类型
     */
    public int errorCode = UNKNOWN_ERROR;

    /**
     * 网络错误码（http code）
     */
    public int httpErrorCode = -1;

    /**
     * 网络错误消息
     */
    public String httpErrorMsg;

    /**
     * 服务端错误码
     */
    public int serveErrorCode;

    /**
     * 失败 trace Id
     */
    public String traceId;

    /**
     * 服务端错误消息
     */
    public String serveErrorMsg;

    /**
     * Unlike the factories, any int the caller does not set stays 0, not -1. For example, a
     * builder given only setErrorCode(NETWORK_ERROR) yields httpErrorCode 0 and serveErrorCode 0.
     */
    public static class ResponseErrorBuilder {

        private int errorCode;
        private int httpErrorCode;
        private String httpErrorMsg;
        private int serveErrorCode;
        private String traceId;
        private String serveErrorMsg;

        public ResponseErrorBuilder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public ResponseErrorBuilder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public ResponseErrorBuilder setHttpErrorCode(int httpErrorCode) {
            this.httpErrorCode = httpErrorCode;
            return this;
        }

        public ResponseErrorBuilder setHttpErrorMsg(String httpErrorMsg) {
            this.httpErrorMsg = httpErrorMsg;
            return this;
        }

        public ResponseErrorBuilder setServeErrorCode(int serveErrorCode) {
            this.serveErrorCode = serveErrorCode;
            return this;
        }

        public ResponseErrorBuilder setServeErrorMsg(String serveErrorMsg) {
            this.serveErrorMsg = serveErrorMsg;
            return this;
        }

        public ResponseError build() {
            return new ResponseError(errorCode, httpErrorCode, httpErrorMsg, serveErrorCode, serveErrorMsg, traceId);
        }
    }
}
