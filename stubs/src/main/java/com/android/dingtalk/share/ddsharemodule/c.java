/*
 * Stand-in for the DingTalk share SDK (not served by any registry; the DingTalk app is absent
 * here), under the scrambled names its callers use: the handler of DingTalk's requests and answers.
 */
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.a_2;
import com.android.dingtalk.share.ddsharemodule.message.b_2;

public interface c {

    void onReq(a_2 req);

    void onResp(b_2 resp);
}
