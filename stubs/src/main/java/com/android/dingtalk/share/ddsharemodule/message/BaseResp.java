/*
 * Stand-in for the DingTalk share SDK: an answer, mErrCode = code (0 done, -2 cancelled),
 * mErrStr = message.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseResp {
    public int mErrCode;
    public String mErrStr;
}
