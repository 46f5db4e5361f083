/*
 * Extends the fcnetwork ResponseError with constants for error routing, three fixed error kinds
 * and its own public errorCode field. The static factories and the Builder all go through the one
 * constructor. That constructor fills the parent and also copies the code into this class's
 * errorCode field. error(Throwable) lets the parent classify the throwable, then wraps the result
 * in this subclass.
 */
package com.lanvitor.fengche.lib.base.retrofit;

/**
 * <p><b>Description:</b>Retrofit 请求错误 </p>
 *
 * @deprecated 请使用 {@link com.lanvitor.fengche.fcnetwork.res.ResponseError}
 */
@Deprecated
public class ResponseError extends com.lanvitor.fengche.fcnetwork.res.ResponseError {
    /**
     * 错误处理的 action
     */
    public static final String ERROR_HANDLER_ACTION = "errorHandler";
    /**
     * 错误打开方式
     */
    public static final String ERROR_OPEN = "open";

    /**
     * 错误信息
     */
    public static final String ERROR_INFO_PARAM = "errorInfo";

    /**
     * 网络错误
     */
    public static final int NETWORK_ERROR = 1;
    /**
     * 服务端错误
     */
    public static final int SERVE_ERROR = 2;
    /**
     * 未知错误
     */
    public static final int UNKNOWN_ERROR = -1;

    /**
     * 错误码，请参看内部变量
     *
     * @deprecated 请使用父类对应的错误码
     */
    @Deprecated
    public int errorCode = UNKNOWN_ERROR;


    /**
     * Returns a two-element array, key then value, with ERROR_INFO_PARAM followed by the error
     * itself.
     */
    public static Object[] makeRouterParam(ResponseError responseError) {
        return new Object[]{ResponseError.ERROR_INFO_PARAM, responseError};
    }

    /**
     * The errorCode field declared here hides the parent's field of the same name. Code holding a
     * reference typed as this class reads this field, while a reference of the parent type reads
     * the parent's. Both are set to the same value here.
     */
    public ResponseError(int errorCode, int httpErrorCode, String httpErrorMsg, int serveErrorCode, String serveErrorMsg,
                         String traceId) {
        super(errorCode, httpErrorCode, httpErrorMsg, serveErrorCode, serveErrorMsg, traceId);
        this.errorCode = errorCode;
    }

    /**
     * Each of the three factories uses -1 and null to mean there is no HTTP or server detail, and
     * each sets no trace id.
     */
    public static ResponseError unknownError() {
        return new ResponseError(ResponseError.UNKNOWN_ERROR, -1, null, -1, null, null);
    }

    public static ResponseError networkError() {
        return new ResponseError(ResponseError.NETWORK_ERROR, -1, null, -1, null, null);
    }

    public static ResponseError serverError() {
        return new ResponseError(ResponseError.SERVE_ERROR, -1, null, -1, null, null);
    }

    /**
     * Converts the parent's error for the throwable. The parent's errorCode becomes
     * errorCode here, and the other fields are copied across unchanged.
     */
    public static ResponseError error(Throwable t) {
        com.lanvitor.fengche.fcnetwork.res.ResponseError baseError = com.lanvitor.fengche.fcnetwork.res.ResponseError.error(t);
        return new ResponseError(baseError.errorCode, baseError.httpErrorCode, baseError.httpErrorMsg,
                baseError.serveErrorCode, baseError.serveErrorMsg, baseError.traceId);
    }


    /**
     * Collects fields for a ResponseError. Unset int fields stay at 0, not -1 as in the factories.
     * For example, new Builder().setErrorCode(NETWORK_ERROR).build() gives httpErrorCode 0 and
     * null messages.
     */
    public static class Builder {

        private int errorCode;

        private int httpErrorCode;
        private String httpErrorMsg;

        private int serveErrorCode;
        private String serveErrorMsg;
        private String traceId;

        public String getTraceId() {
            return traceId;
        }

        public Builder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setHttpErrorCode(int httpErrorCode) {
            this.httpErrorCode = httpErrorCode;
            return this;
        }

        public Builder setHttpErrorMsg(String httpErrorMsg) {
            this.httpErrorMsg = httpErrorMsg;
            return this;
        }

        public Builder setServeErrorCode(int serveErrorCode) {
            this.serveErrorCode = serveErrorCode;
            return this;
        }

        public Builder setServeErrorMsg(String serveErrorMsg) {
            this.serveErrorMsg = serveErrorMsg;
            return this;
        }

        /**
         * Each call builds a new error from the current fields, so one Builder can be reused.
         */
        public ResponseError build() {
            return new ResponseError(errorCode, httpErrorCode, httpErrorMsg, serveErrorCode, serveErrorMsg, traceId);
        }

    }
}
