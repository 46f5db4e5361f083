/*
 * Base for an entry activity that receives share results. On creation or on a new intent, it hands
 * the intent to the engine from ShareEngine.getIWXAPIEngine(), and finishes if there is no engine
 * or the intent isn't handled. A handled response's error code becomes the listener's cancel,
 * complete or error callback, and then the activity finishes.
 */
package com.lanvitor.android.sdk.shareaction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WXShareEntry.
 *
 */

public abstract class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes unless the intent was handed to onResp, which finishes itself.
        try {
            if (ShareEngine.getIWXAPIEngine() == null || !ShareEngine.getIWXAPIEngine().handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            // An exception while handling the launch intent is printed, and the activity closes
            // instead of crashing onCreate.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Stores the new intent so the getIntent() call below passes it, not the launch intent, to
        // the engine.
        setIntent(intent);
        if (ShareEngine.getIWXAPIEngine() == null || !ShareEngine.getIWXAPIEngine().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //取消分享
                ShareEngine.getIShareListener()
                        .onCancel();
                break;
            case BaseResp.ErrCode.ERR_OK:
                //分享成功
                ShareEngine.getIShareListener()
                        .onComplete();
                break;
            // Any other error code is reported through onError with the response's errStr.
            default:
                ShareEngine.getIShareListener()
                        .onError(baseResp.errStr);
                break;
        }
        finish();
    }
}
