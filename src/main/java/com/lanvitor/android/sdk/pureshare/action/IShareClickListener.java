/*
 * Callbacks for share panel buttons, one per built-in share target plus one for custom types; each
 * boolean method receives the panel's container.
 */
package com.lanvitor.android.sdk.pureshare.action;

import com.lanvitor.android.sdk.pureshare.ShareCarViewContainer;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;

/**
 * 分享面板按钮的点击监听，返回 true 表示已处理，面板随之关闭
 */
public interface IShareClickListener {

    /**
     * OperationClickImpWrap calls this before the type-specific method whenever the container
     * reports a customized title.
     */
    void onCustomTitle();

    boolean onClickMeiTu(ShareCarViewContainer container);

    boolean onClickDuoTu(ShareCarViewContainer container);

    boolean onClickThemeCart(ShareCarViewContainer container);

    boolean onClickPoster(ShareCarViewContainer container);

    void onCancel();

    boolean onSendWeChat(ShareCarViewContainer container);

    boolean onShareWeChatCircle(ShareCarViewContainer container);

    boolean onSendQQ(ShareCarViewContainer container);

    boolean onShareQZone(ShareCarViewContainer container);

    boolean onShareMiniProgram(ShareCarViewContainer container);

    boolean onShareDingDing(ShareCarViewContainer container);

    boolean onCopyLink(ShareCarViewContainer container);

    boolean onPreviewLink(ShareCarViewContainer container);

    /**
     * Receives any type whose code matches none of the built-in methods.
     */
    boolean onDefinedType(ShareCarViewContainer container, ShareOperationType operationType);
}
