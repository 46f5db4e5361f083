/*
 * Uses AbsShareClickListenerImp's behaviour unchanged, handing it the callback that receives share
 * results.
 */
package com.lanvitor.android.sdk.pureshare;

import com.lanvitor.android.sdk.pureshare.action.IShareResultCallBack;

/**
 * 面板默认的点击实现
 */
public class ShareClickRealImp extends AbsShareClickListenerImp {

    public ShareClickRealImp(IShareResultCallBack shareResultCallBack) {
        super(shareResultCallBack);
    }
}
