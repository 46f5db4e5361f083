/*
 * Holds the user's name, account, token and mobile number. Each field is set separately, and a
 * field that is never set stays null.
 */
package com.lanvitor.android.sdk.cuckoo.entity;

/**
 * The signed-in user, sent with every feedback.
 */
public class UserInfoBean {
    private String userName;
    private String userAccount;
    private String userToken;
    private String mobile;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
