/*
 * Stand-in for the DingTalk share SDK (not served by any registry; the DingTalk app is absent
 * here), under the scrambled names its callers use: the share API.
 * a() = DingTalk installed, b() = it supports sharing, a(req) = send a request,
 * a(intent, handler) = read DingTalk's answer.
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.a_2;

public interface d {

    boolean a();

    boolean b();

    boolean a(a_2 req);

    boolean a(Intent intent, c handler);
}
