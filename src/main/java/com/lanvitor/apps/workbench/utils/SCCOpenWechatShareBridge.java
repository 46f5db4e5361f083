/*
 * Lets React Native JavaScript share to a WeChat friend, under the module name returned by
 * getName. openWechatShare copies the thumbnail URL, link, title and description from the request
 * into an empty ShareModel and starts the share. When the SDK reports completion, error or cancel,
 * the bridge shows a toast and invokes the JS callback with the matching code.
 */
package com.lanvitor.apps.workbench.utils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.utils.Common;
import com.lanvitor.apps.workbench.app.App;

public class SCCOpenWechatShareBridge extends ReactContextBaseJavaModule {

    public SCCOpenWechatShareBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void openWechatShare(ReadableMap paramObject, final Callback callBack){
        // The share fields must be nested under a "params" map. The outcome is shown as a toast and
        // handed to the JS callback as (error, shareResult): 1 done, 0 failed, -1 cancelled.
        ReadableMap params = paramObject.getMap("params");
        // Starts from the empty model, so any field not set below keeps whatever
        // getEmptyShareModel gives it.
        ShareModel shareModel = ShareModel.getEmptyShareModel();
        shareModel.setIconUrl(params.getString("thumbURLString"));
        shareModel.setLinkUrl(params.getString("shareURLString"));
        shareModel.setTitle(params.getString("title"));
        shareModel.setSummary(params.getString("desc"));
        // Shares through the application context rather than the current activity.
        ShareEngine.shareToWeChatFriend(App.getInstance(), shareModel, new IShareActionCallBack() {
            @Override
            public void onComplete() {
                Common.showFooterToast("分享成功");
                callBack.invoke(null, 1);
            }

            @Override
            public void onError(String error) {
                Common.showFooterToast("分享失败");
                callBack.invoke(error, 0);
            }

            @Override
            public void onCancel() {
                Common.showFooterToast("已取消");
                callBack.invoke(null, -1);
            }
        });

    }

    @Override
    public String getName() {
        // The name JavaScript uses to reach this module; the JS side must use exactly this string.
        return "SCCOpenWechatShareBridge";
    }
}
