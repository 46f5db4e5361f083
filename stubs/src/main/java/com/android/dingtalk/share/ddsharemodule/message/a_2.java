/*
 * Stand-in for the DingTalk share SDK (scrambled names kept): the base of a request.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class a_2 {
}
