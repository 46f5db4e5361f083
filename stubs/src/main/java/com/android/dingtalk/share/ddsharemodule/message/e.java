/*
 * Stand-in for the DingTalk share SDK (scrambled names kept): a link, a = its URL.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class e {
    public String a;
}
