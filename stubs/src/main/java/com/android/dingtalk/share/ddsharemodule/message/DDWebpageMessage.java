/*
 * Stand-in for the DingTalk share SDK: a link, mUrl = its URL.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage {
    public String mUrl;
}
