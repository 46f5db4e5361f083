/*
 * Receives a button's type, first reports a customized title when the container has one, then
 * calls the one listener method that matches the type code, passing the container, and closes the
 * container's window when that method returns true. Codes outside the known set go to
 * onDefinedType with the full type, so added buttons need no new case here.
 */
package com.lanvitor.android.sdk.pureshare;

import com.lanvitor.android.sdk.pureshare.action.IShareClickListener;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;

/**
 * 把按钮点击按类型分给监听器；处理了（返回 true）就关闭面板
 */
public class OperationClickImpWrap {
    private final IShareClickListener mListener;
    private final ShareCarViewContainer mContainer;

    public OperationClickImpWrap(IShareClickListener listener, ShareCarViewContainer container) {
        mListener = listener;
        mContainer = container;
    }

    public void onClick(ShareOperationType type) {
        // Runs ahead of the type-specific call for every type, whatever its result.
        if (mContainer.isCustomedTitle()) {
            mListener.onCustomTitle();
        }
        boolean handled;
        // The switch is on the numeric code from getType, so two types sharing a code take the
        // same branch.
        switch (type.getType()) {
            case ShareOperationType.TYPE_PHOTO:
                handled = mListener.onClickMeiTu(mContainer);
                break;
            case ShareOperationType.TYPE_NINE_PHOTO:
                handled = mListener.onClickDuoTu(mContainer);
                break;
            case ShareOperationType.TYPE_CHAT:
                handled = mListener.onSendWeChat(mContainer);
                break;
            case ShareOperationType.TYPE_CIRCLE:
                handled = mListener.onShareWeChatCircle(mContainer);
                break;
            case ShareOperationType.TYPE_QQ:
                handled = mListener.onSendQQ(mContainer);
                break;
            case ShareOperationType.TYPE_QZONE:
                handled = mListener.onShareQZone(mContainer);
                break;
            case ShareOperationType.TYPE_LINK:
                handled = mListener.onCopyLink(mContainer);
                break;
            case ShareOperationType.TYPE_PREVIEW:
                handled = mListener.onPreviewLink(mContainer);
                break;
            case ShareOperationType.TYPE_MINI_PROGRAM:
                handled = mListener.onShareMiniProgram(mContainer);
                break;
            case ShareOperationType.TYPE_DINGDING:
                handled = mListener.onShareDingDing(mContainer);
                break;
            case ShareOperationType.TYPE_THEME_CART:
                handled = mListener.onClickThemeCart(mContainer);
                break;
            case ShareOperationType.TYPE_POSTER:
                handled = mListener.onClickPoster(mContainer);
                break;
            default:
                // Only this branch hands over the whole type, so the listener can tell custom
                // buttons apart.
                handled = mListener.onDefinedType(mContainer, type);
                break;
        }
        // On false the window stays open and nothing else happens here.
        if (handled) {
            mContainer.disMissWindow();
        }
    }
}
