/*
 * Stand-in for the DingTalk share SDK (not served by any registry; the DingTalk app is absent
 * here), under the scrambled names its callers use: the API factory. A share is handed to the
 * DingTalk package (com.alibaba.android.rimet) as an intent with the link, title, text and thumb
 * URL; DingTalk answers by starting <app package>.ddshare.DDShareActivity with the extras
 * "errCode" (0 done, -2 cancelled, other = failed) and "errStr".
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.dingtalk.share.ddsharemodule.message.a_2;
import com.android.dingtalk.share.ddsharemodule.message.f;

public class b_2 {
    public static final String DINGTALK_PACKAGE = "com.alibaba.android.rimet";

    public static d a(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static class Api implements d {
        private final Context mContext;
        private final String mAppId;

        Api(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean a() {
            try {
                mContext.getPackageManager().getPackageInfo(DINGTALK_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean b() {
            return a();
        }

        @Override
        public boolean a(a_2 req) {
            if (!(req instanceof f.a_2) || !a()) {
                return false;
            }
            f.a_2 send = (f.a_2) req;
            Intent intent = new Intent(DINGTALK_PACKAGE + ".SHARE").setPackage(DINGTALK_PACKAGE);
            intent.putExtra("appId", mAppId);
            intent.putExtra("callerPackage", mContext.getPackageName());
            intent.putExtra("title", send.b.b);
            intent.putExtra("content", send.b.c);
            intent.putExtra("thumbUrl", send.b.e);
            intent.putExtra("url", send.b.f == null ? null : send.b.f.a);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        }

        @Override
        public boolean a(Intent intent, c handler) {
            if (intent == null || !intent.hasExtra("errCode")) {
                return false;
            }
            com.android.dingtalk.share.ddsharemodule.message.b_2 resp = new com.android.dingtalk.share.ddsharemodule.message.b_2();
            resp.a = intent.getIntExtra("errCode", 0);
            resp.b = intent.getStringExtra("errStr");
            handler.onResp(resp);
            return true;
        }
    }
}
