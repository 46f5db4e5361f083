/*
 * Stand-in for the DingTalk share SDK (scrambled names kept): the send-message request,
 * b = the message.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class f {

    public static class a_2 extends com.android.dingtalk.share.ddsharemodule.message.a_2 {
        public c b;
    }
}
