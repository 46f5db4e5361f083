/*
 * Records an analytics event for each share-panel action, then hands the click to
 * AbsShareClickListenerImp and returns whatever the base class returns. Most handlers read the car
 * id from the container's ShareConstructorParam. They pass BuryManager.bury a URL built by
 * getUrlWithChannel with a per-channel tag. The multi-image and WeChat-circle handlers also store
 * the car id and the untagged URL in CacheDataUtil. ShareResultCallBackImp reads these back once
 * that share reports success. Mini-program sharing is delegated only when the listener was built
 * as bound; otherwise a tutorial page opens instead.
 */
package com.lanvitor.android.sdk.pureshare.open.shareimp;

import com.lanvitor.android.sdk.pureshare.AbsShareClickListenerImp;
import com.lanvitor.android.sdk.pureshare.ShareCarViewContainer;
import com.lanvitor.android.sdk.pureshare.ShareConstructorParam;
import com.lanvitor.android.sdk.pureshare.action.IShareResultCallBack;
import com.lanvitor.android.sdk.pureshare.open.tool.BuryManager;
import com.lanvitor.android.sdk.pureshare.open.tool.CacheDataUtil;
import com.lanvitor.android.sdk.pureshare.open.tool.H5PageURL;
import com.lanvitor.android.sdk.pureshare.open.tool.ProtocolHelper;

/**
 * 分享面板点击返回事件 统一由外部处理
 */
public class ShareClickListenerImp extends AbsShareClickListenerImp {

    /**
     * Selects the branch taken in onShareMiniProgram; it stays false with the single-argument
     * constructor, so that method then always opens the binding tutorial.
     */
    private boolean mIsMiniAppBinded = false;

    public ShareClickListenerImp(IShareResultCallBack callback) {
        super(callback);

    }

    /**
     * Use this constructor when a mini-program is known to be bound, so onShareMiniProgram
     * delegates to the base class.
     */
    public ShareClickListenerImp(boolean isMiniAppBinded, IShareResultCallBack callback) {
        super(callback);
        this.mIsMiniAppBinded = isMiniAppBinded;
    }

    @Override
    public boolean onClickMeiTu(ShareCarViewContainer shareCarViewContainer) {
        ShareConstructorParam shareConstructorParam = shareCarViewContainer.getParam();
        BuryManager.bury(BuryManager.SHARE_MEITU, shareConstructorParam.getCarId(), shareConstructorParam.getUrlWithChannel("sharechannel=mt"));
        return super.onClickMeiTu(shareCarViewContainer);
    }

    @Override
    public boolean onClickDuoTu(ShareCarViewContainer shareCarViewContainer) {
        ShareConstructorParam shareConstructorParam = shareCarViewContainer.getParam();
        // Cached before delegating because the success event is recorded later in
        // ShareResultCallBackImp, which has no container; the cached URL is the plain one from
        // getUrl, without a channel tag.
        CacheDataUtil.setCachedCarId(shareConstructorParam.getCarId());
        CacheDataUtil.setCachedShareUrl(shareConstructorParam.getUrl());
        BuryManager.bury(BuryManager.SHARE_MULTI, shareConstructorParam.getCarId(), shareConstructorParam.getUrlWithChannel("sharechannel=dt"));
        return super.onClickDuoTu(shareCarViewContainer);
    }

    @Override
    public boolean onClickPoster(ShareCarViewContainer shareCarViewContainer) {
        // The poster event goes through the map overload with null, so it carries only its type id
        // and no car id or URL.
        BuryManager.bury(BuryManager.APP_YX_TGC_HAIBAO,null);
        return super.onClickPoster(shareCarViewContainer);
    }

    @Override
    public boolean onSendWeChat(ShareCarViewContainer shareCarViewContainer) {
        ShareConstructorParam shareConstructorParam = shareCarViewContainer.getParam();
        BuryManager.bury(BuryManager.SHARE_HAOYOU, shareConstructorParam.getCarId(), shareConstructorParam.getUrlWithChannel("sharechannel=wxpy"));
        return super.onSendWeChat(shareCarViewContainer);
    }

    @Override
    public boolean onShareWeChatCircle(ShareCarViewContainer shareCarViewContainer) {
        ShareConstructorParam shareConstructorParam = shareCarViewContainer.getParam();
        // Same caching as onClickDuoTu; the TYPE_CIRCLE branch of ShareResultCallBackImp consumes
        // and clears these values on success.
        CacheDataUtil.setCachedCarId(shareConstructorParam.getCarId());
        CacheDataUtil.setCachedShareUrl(shareConstructorParam.getUrl());
        BuryManager.bury(BuryManager.SHARE_CIRCLE, shareConstructorParam.getCarId(), shareConstructorParam.getUrlWithChannel("sharechannel=pyq"));
        return super.onShareWeChatCircle(shareCarViewContainer);
    }

    @Override
    public boolean onSendQQ(ShareCarViewContainer shareCarViewContainer) {
        ShareConstructorParam shareConstructorParam = shareCarViewContainer.getParam();
        BuryManager.bury(BuryManager.SHARE_QQ, shareConstructorParam.getCarId(), shareConstructorParam.getUrlWithChannel("sharechannel=qq"));
        return super.onSendQQ(shareCarViewContainer);
    }

    @Override
    public boolean onShareQZone(ShareCarViewContainer shareCarViewContainer) {
        ShareConstructorParam shareConstructorParam = shareCarViewContainer.getParam();
        BuryManager.bury(BuryManager.SHARE_QZONE, shareConstructorParam.getCarId(), shareConstructorParam.getUrlWithChannel("sharechannel=qqkj"));
        return super.onShareQZone(shareCarViewContainer);
    }

    @Override
    public boolean onCopyLink(ShareCarViewContainer shareCarViewContainer) {
        ShareConstructorParam shareConstructorParam = shareCarViewContainer.getParam();
        BuryManager.bury(BuryManager.SHARE_COPY, shareConstructorParam.getCarId(), shareConstructorParam.getUrlWithChannel("sharechannel=fzlj"));
        return super.onCopyLink(shareCarViewContainer);
    }

    /**
     * Unlike the other channels, this event records the URL without a sharechannel tag. The
     * base class opens the preview page in the webv route.
     */
    @Override
    public boolean onPreviewLink(ShareCarViewContainer shareCarViewContainer) {
        ShareConstructorParam shareConstructorParam = shareCarViewContainer.getParam();
        BuryManager.bury(BuryManager.SHARE_PREVIEW, shareConstructorParam.getCarId(), shareConstructorParam.getUrl());
        return super.onPreviewLink(shareCarViewContainer);
    }

    @Override
    public boolean onShareMiniProgram(ShareCarViewContainer shareCarViewContainer) {
        // Bound: record the share with the mini-program model's web page URL and let the base
        // class perform the share.
        if (mIsMiniAppBinded){
            ShareConstructorParam param = shareCarViewContainer.getParam();
            // With no param the event is skipped, yet the share is still delegated below.
            if (param != null) {
                //分享小程序打点
                BuryManager.bury(BuryManager.BURY_DFC_APP_SHARE, null,param.getMiniProgramModel().getWebpageUrl());
            }
            return super.onShareMiniProgram(shareCarViewContainer);
        }

        // Not bound: the NOMP event carries no car id or URL, and the base class is never called.
        BuryManager.bury(BuryManager.BURY_DFC_APP_SHARE_NOMP, null);

        // Opens the bind tutorial through the webv route and returns true directly instead of a
        // base-class result.
        ProtocolHelper.routerStartWebv(shareCarViewContainer.getContext(), H5PageURL.MINI_PROGRAM_BIND_TUTORIAL);
        return true;
    }


}
