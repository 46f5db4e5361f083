/*
 * Sorts numeric response codes: 200 or 10000 mean success, and 10001 or 10004 mean an expired
 * login.
 */
package com.lanvitor.apps.workbench.app.constant;

public class StatusCodes {

    /**
     * 请求返回成功
     */
    public static boolean isSuccess(int code) {
        return code == 200 || code == 10000;
    }

    /**
     * 登录过期
     */
    public static boolean isTokenInvalid(int code) {
        return code == 10001 || code == 10004;
    }
}
