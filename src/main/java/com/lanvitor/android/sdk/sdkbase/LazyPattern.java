/*
 * Host callback stored by Sdk.init and returned from Sdk.getLazyPattern.
 */
package com.lanvitor.android.sdk.sdkbase;

/**
 * 宿主按需提供的数据（每次调用时读取，登录状态变化后无需重新初始化）
 */
public interface LazyPattern {

    AccountInfo getAccountInfo();

    /**
     * 当前登录账号
     */
    interface AccountInfo {
        /**
         * 登录凭证，未登录时为空串
         */
        String getToken();
    }
}
