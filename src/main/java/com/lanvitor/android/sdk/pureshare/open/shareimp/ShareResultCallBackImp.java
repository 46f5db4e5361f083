/*
 * Receives share outcomes and forwards them to the router as a result when a request code was
 * given. It also records success events for the WeChat circle and multi-image channels. For these
 * it uses the car id and URL that ShareClickListenerImp cached before the share started.
 */
package com.lanvitor.android.sdk.pureshare.open.shareimp;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.pureshare.action.IShareResultCallBack;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;
import com.lanvitor.android.sdk.pureshare.open.tool.BuryManager;
import com.lanvitor.android.sdk.pureshare.open.tool.CacheDataUtil;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享动作回调 统一由外部处理
 */
public class ShareResultCallBackImp implements IShareResultCallBack {

    public interface ShareResultKey{
        String KEY_SHARE_PLATFORM = "sharePlatform";//分享平台
        String KEY_SHARE_RESULT = "shareResult"; //分享结果
    }

    /**
     * -1 means no caller waits for a result; the no-argument constructor keeps it, which skips
     * Router.deliverResult.
     */
    private int mRequestCode = -1;

    public ShareResultCallBackImp(){

    }

    public ShareResultCallBackImp(int requestCode){
        mRequestCode = requestCode;
    }

    @Override
    public void onShareSocialResult(ShareModel shareModel, ShareOperationType shareType, int result) {
        if (mRequestCode != -1){
            // The delivered map holds the platform type and the raw result code under the
            // ShareResultKey names.
            Map<String,Object> params = new HashMap<>(3);
            params.put(ShareResultKey.KEY_SHARE_PLATFORM,shareType.getType());
            params.put(ShareResultKey.KEY_SHARE_RESULT,result);
            Router.deliverResult(mRequestCode,params);
        }

        switch (shareType.getType()) {
            case ShareOperationType.TYPE_CIRCLE: //微信朋友圈
                // Only result 1 records the event and clears both cached values; any other result
                // leaves them in place.
                if (result==1) {
                    BuryManager.bury(BuryManager.SHARE_CIRCLE_SUCCESS, CacheDataUtil.getCachedCarId(), CacheDataUtil.getCachedShareUrl());
                    CacheDataUtil.removeCachedCarId();
                    CacheDataUtil.removeCachedShareUrl();
                }
                break;

            case ShareOperationType.TYPE_PHOTO: //多图朋友圈
                if (result ==1) {
                    BuryManager.bury(BuryManager.DFC_MEITU_SHARE_CIRCLE_SUCCESS, CacheDataUtil.getCachedCarId(),
                            CacheDataUtil.getCachedShareUrl());
                    CacheDataUtil.removeCachedCarId();
                    CacheDataUtil.removeCachedShareUrl();
                }
                break;

            default:

        }
    }
}
