/*
 * Stand-in for the DingTalk share SDK (scrambled names kept): an answer, a = code (0 done,
 * -2 cancelled), b = message.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class b_2 {
    public int a;
    public String b;
}
