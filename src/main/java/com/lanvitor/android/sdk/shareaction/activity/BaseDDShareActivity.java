/*
 * Receives share results from the SDK. On creation or on a new intent, it passes the intent to the
 * engine held by ShareEngine, and finishes at once if no engine is set or the intent isn't
 * handled. A handled response is mapped to the ShareEngine listener's cancel, complete or error
 * callback, and then the activity closes.
 */
package com.lanvitor.android.sdk.shareaction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.lanvitor.android.sdk.shareaction.ShareEngine;

public class BaseDDShareActivity extends Activity implements IDDAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes unless the intent was handed to onResp, which finishes itself.
        try {
            // Failures while handling the launch intent are caught, printed and finish it instead of
            // escaping onCreate.
            if (ShareEngine.getIDDAPIEngine() == null || !ShareEngine.getIDDAPIEngine().handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent() below gives the engine the new intent,
        // not the one that first launched the activity.
        setIntent(intent);
        if (ShareEngine.getIDDAPIEngine() == null || !ShareEngine.getIDDAPIEngine().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.mErrCode) {
            case -2:
                //取消分享
                ShareEngine
                        .getIShareListener()
                        .onCancel();
                break;
            case 0:
                //分享成功
                ShareEngine
                        .getIShareListener()
                        .onComplete();
                break;
            // Every code other than -2 and 0 is reported as an error, with the response's message
            // string.
            default:
                ShareEngine
                        .getIShareListener()
                        .onError(baseResp.mErrStr);
                break;
        }

        finish();
    }
}
