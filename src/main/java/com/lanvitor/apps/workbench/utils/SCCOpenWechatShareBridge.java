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

/**
 * React Native module that shares a link to a WeChat friend. JS looks it up under the name
 * returned by getName.
 */
public class SCCOpenWechatShareBridge extends ReactContextBaseJavaModule {

    public SCCOpenWechatShareBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void openWechatShare(ReadableMap paramObject,Callback callBack){
        // The share fields must be nested under a "params" map. The JS callback argument is never
        // invoked, so the outcome is shown only as a toast.
        ReadableMap params = paramObject.getMap("params");
        ShareModel shareModel = ShareModel.getEmptyShareModel();
        shareModel.setIconUrl(params.getString("thumbURLString"));
        shareModel.setLinkUrl(params.getString("shareURLString"));
        shareModel.setTitle(params.getString("title"));
        shareModel.setSummary(params.getString("desc"));
        // Shares through the application context rather than the current activity. Each outcome
        // (complete, error, cancel) only shows a footer toast.
        ShareEngine.shareToWeChatFriend(App.getInstance(), shareModel, new IShareActionCallBack() {
            @Override
            public void onComplete() {
                Common.showFooterToast("分享成功");
            }

            @Override
            public void onError(String error) {
                Common.showFooterToast("分享失败");
            }

            @Override
            public void onCancel() {
                Common.showFooterToast("已取消");
            }
        });

    }

    @Override
    public String getName() {
        // Must match the module name the JS side requests.
        return "SCCOpenWechatShareBridge";
    }
}
