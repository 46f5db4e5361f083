/*
 * Bridges ShareEngine's action events to IShareResultCallBack. Each instance stores the operation
 * type and the model describing what was sent. Each lifecycle override first runs the
 * DefaultActionImp behavior and then reports one status code: 1 for completion, 0 for error and -1
 * for cancel. The error text is not forwarded to the callback.
 */
package com.lanvitor.android.sdk.pureshare;

import com.lanvitor.android.sdk.pureshare.action.IShareResultCallBack;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;
import com.lanvitor.android.sdk.shareaction.DefaultActionImp;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;

/**
 * 自定义分享行为的默认实现
 */
public class ShareActionAdapter extends DefaultActionImp {

    /**
     * 分享业务对象
     */
    private ShareOperationType mShareOperationType;

    /**
     * 分享模型
     */
    private ShareModel mShareModel;

    /**
     * 分享回调接口
     */
    private IShareResultCallBack mShareCallBacks;

    /**
     * 创建分享行为适配器，分享结果通过 mShareCallBacks 回调
     *
     * @return 新的 {@link ShareActionAdapter}
     */
    public static ShareActionAdapter getInstance(ShareOperationType shareOperationType, ShareModel shareModel, IShareResultCallBack shareCallBacks) {
        // Each call creates a new adapter, so the type and model of one share stay apart from
        // those of another.
        return new ShareActionAdapter(shareOperationType, shareModel, shareCallBacks);
    }

    private ShareActionAdapter(ShareOperationType shareOperationType, ShareModel shareModel, IShareResultCallBack shareCallBacks) {
        this.mShareOperationType = shareOperationType;
        this.mShareModel = shareModel;
        this.mShareCallBacks = shareCallBacks;
    }

    @Override
    public void onComplete() {
        // The parent behavior runs before the report, and a null callback skips the report.
        super.onComplete();
        if (mShareCallBacks != null) {
            mShareCallBacks.onShareSocialResult(mShareModel, mShareOperationType, 1);
        }
    }

    @Override
    public void onError(String error) {
        // Only the status code 0 reaches the callback; the error string stops at the parent.
        super.onError(error);
        if (mShareCallBacks != null) {
            mShareCallBacks.onShareSocialResult(mShareModel, mShareOperationType, 0);
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        if (mShareCallBacks != null) {
            mShareCallBacks.onShareSocialResult(mShareModel, mShareOperationType, -1);
        }
    }
}
