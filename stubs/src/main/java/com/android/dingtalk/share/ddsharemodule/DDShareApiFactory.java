/*
 * Stand-in for the DingTalk share SDK (not served by any registry; the DingTalk app is absent
 * here): the API factory. A share is handed to the DingTalk package (com.alibaba.android.rimet)
 * as an intent with the link, title, text and thumb URL; DingTalk answers by starting
 * <app package>.ddshare.DDShareActivity with the extras "errCode" (0 done, -2 cancelled,
 * other = failed) and "errStr".
 */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

/**
 * Builds a share API over the application context that hands a share to the DingTalk package as an
 * intent carrying the link, title, text and thumb URL, and reads DingTalk's answer back from an
 * intent's "errCode" and "errStr" extras. The checkSignature argument is ignored, and
 * isDDSupportAPI only asks whether the package is installed. sendReq returns false for any other
 * request type or when DingTalk is missing, and handleIntent passes over intents without
 * "errCode".
 */
public class DDShareApiFactory {
    public static final String DINGTALK_PACKAGE = "com.alibaba.android.rimet";

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static class Api implements IDDShareApi {
        private final Context mContext;
        private final String mAppId;

        Api(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean isDDAppInstalled() {
            try {
                mContext.getPackageManager().getPackageInfo(DINGTALK_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isDDSupportAPI() {
            return isDDAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendMessageToDD.Req) || !isDDAppInstalled()) {
                return false;
            }
            SendMessageToDD.Req send = (SendMessageToDD.Req) req;
            Intent intent = new Intent(DINGTALK_PACKAGE + ".SHARE").setPackage(DINGTALK_PACKAGE);
            intent.putExtra("appId", mAppId);
            intent.putExtra("callerPackage", mContext.getPackageName());
            intent.putExtra("title", send.mMediaMessage.mTitle);
            intent.putExtra("content", send.mMediaMessage.mContent);
            intent.putExtra("thumbUrl", send.mMediaMessage.mThumbUrl);
            intent.putExtra("url", send.mMediaMessage.mMediaObject == null ? null : send.mMediaMessage.mMediaObject.mUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra("errCode")) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.mErrCode = intent.getIntExtra("errCode", 0);
            resp.mErrStr = intent.getStringExtra("errStr");
            handler.onResp(resp);
            return true;
        }
    }
}
