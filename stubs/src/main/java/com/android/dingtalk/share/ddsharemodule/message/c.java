/*
 * Stand-in for the DingTalk share SDK (scrambled names kept): a shared message, b = title,
 * c = text, e = thumb URL, f = the link.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class c {
    public String b;
    public String c;
    public String e;
    public e f;
}
