/*
 * Stand-in for the maker's Retrofit extension (retrofit2.ext, not served by any registry):
 * the {code,msg,data} envelope of the standard API responses.
 */
package retrofit2.ext.bean;

public class StdResponse<T> {
    /** codes the servers send for success */
    public static final int CODE_OK = 200;
    public static final int CODE_BIZ_OK = 10000;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == CODE_OK || code == CODE_BIZ_OK;
    }
}
