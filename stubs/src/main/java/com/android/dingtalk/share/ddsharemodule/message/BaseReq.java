/*
 * Stand-in for the DingTalk share SDK: the base of a request.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseReq {
}
