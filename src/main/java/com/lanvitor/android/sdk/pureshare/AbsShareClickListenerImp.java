/*
 * Handles the clicks on a car share panel. Each method reads the ShareConstructorParam held by the
 * ShareCarViewContainer and checks it. It then does one of three things: opens a router URL,
 * copies a link, or hands a ShareModel to ShareEngine for WeChat, QQ, QZone, DingDing or a WeChat
 * mini program. Platform shares pass a ShareActionAdapter built around the callback given to the
 * constructor, so completion, error and cancel all come back through that one callback. A false
 * return means the click was not handled: the container or param was null, a required title was
 * empty, or mini program data was missing.
 */
package com.lanvitor.android.sdk.pureshare;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.pureshare.action.IShareClickListener;
import com.lanvitor.android.sdk.pureshare.action.IShareResultCallBack;
import com.lanvitor.android.sdk.pureshare.model.MiniProgramModel;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;
import com.lanvitor.android.sdk.pureshare.open.tool.RetrofitFactory;
import com.lanvitor.android.sdk.pureshare.util.GsonSingleton;
import com.lanvitor.android.sdk.pureshare.util.StringUtils;
import com.lanvitor.android.sdk.pureshare.util.UrlUtil;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.ShareWeChatNoSDK;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.sdk.shareaction.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享回调接口的实现
 */
public abstract class AbsShareClickListenerImp implements IShareClickListener {

    /**
     * Receives the result of every platform share started here. It may be null; the adapters and
     * the mini program failure path both check for null and then skip the report.
     */
    private IShareResultCallBack mShareResultCallBack;

    public AbsShareClickListenerImp(IShareResultCallBack shareResultCallBack) {
        this.mShareResultCallBack = shareResultCallBack;
    }

    /**
     * Each ShareActionAdapter is given this callback, so a subclass that overrides a share method
     * can report through the same one.
     */
    protected IShareResultCallBack getShareResultCallBack() {
        return mShareResultCallBack;
    }

    /**
     * 自定义标题模式
     */
    @Override
    public void onCustomTitle() {
    }

    /**
     * 美图选图点击监听
     */
    @Override
    public boolean onClickMeiTu(ShareCarViewContainer container) {
        // A null container or param leaves nothing to build, so the click counts as not handled.
        // The carId and platform entries are merged into the meituHandler route URL by
        // UrlUtil.getUrlWithMap.
        if (checkValueIllegal(container)) return false;
        ShareConstructorParam param = container.getParam();
        Map<String, String> map = new ArrayMap<>();
        map.put("carId", param.getCarId());
        map.put("platform", param.getPlatform());
        String url = UrlUtil.getUrlWithMap("dfc://open/meituHandler", map);
        Router.open(container.getContext(), url);
        return true;
    }

    /**
     * 多图选图点击监听
     */
    @Override
    public boolean onClickDuoTu(ShareCarViewContainer container) {
        if (checkValueIllegal(container)) return false;
        ShareConstructorParam param = container.getParam();
        Map<String, String> map = new ArrayMap<>();
        map.put("carId", param.getCarId());
        map.put("platform", param.getPlatform());
        // Same pair of entries as the MeiTu click, but sent to the duotuHandler route.
        String url = UrlUtil.getUrlWithMap("dfc://open/duotuHandler", map);
        Router.open(container.getContext(), url);
        return true;
    }

    /**
     * 主题车单
     */
    @Override
    public boolean onClickThemeCart(ShareCarViewContainer container) {
        ShareConstructorParam param = container.getParam();
        Map<String, String> map = new ArrayMap<>();
        // The extra data object is serialized to a single JSON string so it can travel as one URL
        // parameter to the themeCartUsedCarList route.
        map.put("extraData", GsonSingleton.getGsonInstance().toJson(param.getExtraData()));
        String url = UrlUtil.getUrlWithMap("dfc://open/themeCartUsedCarList", map);
        Router.open(container.getContext(), url);
        return true;
    }

    @Override
    public boolean onClickPoster(ShareCarViewContainer container) {
        ShareConstructorParam param = container.getParam();
        Map<String, String> map = new ArrayMap<>();
        map.put("isPosterEdit", "0");
        // The poster page URL is built by concatenation onto the H5 host; for carId 88 it ends in
        // /projects/sample/car-poster/index.html?carId=88. That whole URL becomes the url
        // parameter of the webv route, alongside isPosterEdit set to 0.
        map.put("url", RetrofitFactory.getH5PageHost()
                + "/projects/sample/car-poster/index.html?carId=" + param.getCarId());
        String url = UrlUtil.getUrlWithMap("dfc://open.present/webv", map);
        Router.open(container.getContext(), url);
        return true;
    }

    /**
     * 取消操作
     */
    @Override
    public void onCancel() {
    }

    /**
     * 分享到微信好友操作
     */
    @Override
    public boolean onSendWeChat(ShareCarViewContainer container) {
        if (checkValueIllegal(container)) return false;
        ShareConstructorParam param = container.getParam();
        // A title is required only when the content was changed or has a header.
        // checkTitleNullable shows a toast when the title is empty, and the share is abandoned
        // with false.
        if ((param.isHasChange() || param.isHasHeader())
                && checkTitleNullable(container.getContext(), param)) {
            return false;
        }
        // Share type 0 sends a link card, type 1 sends the single image at getImageUrl, and type 2
        // sends several images.
        if (param.getShareType() == 0) {
            // The channel tag is written back into the param, so both the link in the model and
            // any later getUrl read carry it.
            if (param.getAddChannel())
                param.setUrl(param.getUrlWithChannel("sharechannel=wxpy"));
            ShareModel model = new ShareModel();
            model.setTitle(param.getTitle());
            model.setSummary(param.getContent());
            model.setIconUrl(param.getImageUrl());
            model.setLinkUrl(param.getUrl());
            // The adapter gets its own model: an empty one with this link model added and the
            // share type set. That model is what the result callback receives later.
            ShareEngine.shareToWeChatFriend(container.getContext(), model,
                    ShareActionAdapter.getInstance(ShareOperationType.SHARE_CHAT,
                            ShareModel.getEmptyShareModel().addConstructorModel(model).setShareType(param.getShareType()),
                            getShareResultCallBack()));
        } else if (param.getShareType() == 1) {
            // The single image is wrapped in a one-element list so the reported model holds images
            // as a list, the same shape multi-image shares use.
            ArrayList<String> imgUrls = new ArrayList<>(1);
            imgUrls.add(param.getImageUrl());
            ShareEngine.shareToWeChatFriend(container.getContext(), param.getImageUrl(),
                    ShareActionAdapter.getInstance(ShareOperationType.SHARE_CHAT,
                            ShareModel.getEmptyShareModel().setShareType(param.getShareType()).setImgUrlList(imgUrls),
                            getShareResultCallBack()));
        } else if (param.getShareType() == 2) {
            // Multiple images are refused for WeChat friends by throwing, not by returning false,
            // so the caller receives an exception.
            throw new IllegalArgumentException("不支持对微信好友发送多图");
        }
        return true;
    }

    /**
     * 微信朋友圈操作
     */
    @Override
    public boolean onShareWeChatCircle(ShareCarViewContainer container) {
        if (checkValueIllegal(container)) return false;
        ShareConstructorParam param = container.getParam();
        if ((param.isHasChange() || param.isHasHeader())
                && checkTitleNullable(container.getContext(), param)) {
            return false;
        }
        if (param.getShareType() == 0) {
            if (param.getAddChannel()) {
                // Same channel tagging as the friend share, with this method's own channel value.
                param.setUrl(param.getUrlWithChannel("sharechannel=pyq"));
            }
            ShareModel model = new ShareModel();
            model.setTitle(container.getParam().getTitle());
            model.setSummary(container.getParam().getContent());
            model.setIconUrl(container.getParam().getImageUrl());
            model.setLinkUrl(param.getUrl());
            ShareEngine.shareToWeChatCircle(container.getContext(),
                    model,
                    ShareActionAdapter.getInstance(ShareOperationType.SHARE_CIRCLE,
                            ShareModel.getEmptyShareModel().addConstructorModel(model).setShareType(param.getShareType()),
                            getShareResultCallBack()));
        } else if (param.getShareType() == 1) {
            ArrayList<String> imgUrls = new ArrayList<>(1);
            imgUrls.add(param.getImageUrl());
            ShareEngine.shareToWeChatCircle(container.getContext(),
                    param.getImageUrl(),
                    ShareActionAdapter.getInstance(ShareOperationType.SHARE_CIRCLE,
                            ShareModel.getEmptyShareModel().setShareType(param.getShareType()).setImgUrlList(imgUrls),
                            getShareResultCallBack()));
        } else if (param.getShareType() == 2) {
            // Multi-image posts to the circle go through ShareWeChatNoSDK with URIs converted from
            // the image URLs. The context is cast to Activity, and no ShareActionAdapter is
            // passed, so the result callback is not called on this path.
            ArrayList<Uri> imgUris = StringUtils.convertUrlToUri(param.getImgUrls());
            ShareWeChatNoSDK.shareMultiImgCircle((Activity) container.getContext(), "", imgUris);
        }
        return true;
    }

    /**
     * qq 好友分享
     */
    @Override
    public boolean onSendQQ(ShareCarViewContainer container) {
        if (checkValueIllegal(container)) return false;
        ShareConstructorParam param = container.getParam();
        if ((param.isHasChange() || param.isHasHeader())
                && checkTitleNullable(container.getContext(), param)) {
            return false;
        }
        if (param.getShareType() == 0) {
            if (param.getAddChannel())
                param.setUrl(param.getUrlWithChannel("sharechannel=qq"));
            ShareModel model = new ShareModel();
            model.setTitle(container.getParam().getTitle());
            model.setSummary(container.getParam().getContent());
            model.setIconUrl(container.getParam().getImageUrl());
            model.setLinkUrl(param.getUrl());
            ShareEngine.shareToQQ(container.getContext(),
                    model, ShareActionAdapter.getInstance(ShareOperationType.SHARE_QQ,
                            ShareModel.getEmptyShareModel().addConstructorModel(model).setShareType(param.getShareType()),
                            getShareResultCallBack()));
        } else if (param.getShareType() == 1) {
            ArrayList<String> imgUrls = new ArrayList<>(1);
            imgUrls.add(param.getImageUrl());
            ShareEngine.shareToQQ(container.getContext(),
                    param.getImageUrl(), ShareActionAdapter.getInstance(ShareOperationType.SHARE_QQ,
                            ShareModel.getEmptyShareModel().setShareType(param.getShareType()).setImgUrlList(imgUrls),
                            getShareResultCallBack()));
        } else if (param.getShareType() == 2) {
            // QQ friends, like WeChat friends, refuse multi-image shares with an exception.
            throw new IllegalArgumentException("不支持对QQ好友发送多图");
        }
        return true;
    }

    /**
     * qq空间 分享
     */
    @Override
    public boolean onShareQZone(ShareCarViewContainer container) {
        if (checkValueIllegal(container)) return false;
        ShareConstructorParam param = container.getParam();
        if ((param.isHasChange() || param.isHasHeader())
                && checkTitleNullable(container.getContext(), param)) {
            return false;
        }
        if (param.getShareType() == 0) {
            if (param.getAddChannel())
                param.setUrl(param.getUrlWithChannel("sharechannel=qqkj"));
            ShareModel model = new ShareModel();
            model.setTitle(container.getParam().getTitle());
            model.setSummary(container.getParam().getContent());
            model.setIconUrl(container.getParam().getImageUrl());
            model.setLinkUrl(param.getUrl());
            ShareEngine.shareToQZone(container.getContext(), model,
                    ShareActionAdapter.getInstance(ShareOperationType.SHARE_QZONE,
                            ShareModel.getEmptyShareModel().addConstructorModel(model).setShareType(param.getShareType()),
                            getShareResultCallBack()));
        } else if (param.getShareType() == 1) {
            ArrayList<String> imgUrls = new ArrayList<>(1);
            imgUrls.add(param.getImageUrl());
            ShareEngine.shareToQZone(container.getContext(), param.getImageUrl(),
                    ShareActionAdapter.getInstance(ShareOperationType.SHARE_QZONE,
                            ShareModel.getEmptyShareModel().setShareType(param.getShareType()).setImgUrlList(imgUrls),
                            getShareResultCallBack()));
        } else if (param.getShareType() == 2) {
            // The copied list goes into the reported model, while the original list is handed to
            // ShareEngine. The initial capacity of 1 only sizes the first allocation; addAll grows
            // the list as needed.
            ArrayList<String> imgUrls = new ArrayList<>(1);
            imgUrls.addAll(param.getImgUrls());
            ShareEngine.shareToQZone(container.getContext(), param.getImgUrls(),
                    ShareActionAdapter.getInstance(ShareOperationType.SHARE_QZONE,
                            ShareModel.getEmptyShareModel().setShareType(param.getShareType()).setImgUrlList(imgUrls),
                            getShareResultCallBack()));
        }
        return true;
    }

    /**
     * 小程序分享
     */
    @Override
    public boolean onShareMiniProgram(ShareCarViewContainer container) {
        if (checkValueIllegal(container)) return false;
        ShareConstructorParam param = container.getParam();
        if ((param.isHasChange() || param.isHasHeader())
                && checkTitleNullable(container.getContext(), param)) {
            return false;
        }
        //如果分享的小程序实体为空，就回调分享失败的提示
        MiniProgramModel miniProgramModel = param.getMiniProgramModel();
        // Missing mini program data (getMiniProgramModel gives an empty model when none is set) is
        // reported to the callback as a failure (status 0, the same code onError uses) with an
        // empty model. No share is started.
        if (miniProgramModel == null || TextUtils.isEmpty(miniProgramModel.getUserName())) {
            if (mShareResultCallBack != null) {
                mShareResultCallBack.onShareSocialResult(ShareModel
                                .getEmptyShareModel(), ShareOperationType.SHARE_MINI_PROGRAM,
                        0);
            }
            return false;
        }
        // The card is built entirely from the mini program data, not from the param's title,
        // content or URL. The user name becomes the mini program origin ID. Unlike the other
        // shares, no share type is set on the adapter's model.
        ShareModel model = new ShareModel();
        model.setTitle(miniProgramModel.getTitle());
        model.setSummary(miniProgramModel.getDescription());
        model.setIconUrl(miniProgramModel.getImgUrl());
        model.setLinkUrl(miniProgramModel.getWebpageUrl());
        model.setMiniProgramOriginID(miniProgramModel.getUserName());
        model.setMiniProgramPath(miniProgramModel.getPath());
        // The preview type is used when the test flag is set, and the release type otherwise.
        model.setMiniProgramType(miniProgramModel.isMiniProgramTest() ? WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW
                : WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE);
        // Mini program cards are sent only to WeChat friends, under the SHARE_MINI_PROGRAM
        // operation type.
        ShareEngine.shareMiniProgramToWeChatFriend(container.getContext(), model,
                ShareActionAdapter.getInstance(ShareOperationType.SHARE_MINI_PROGRAM,
                        ShareModel.getEmptyShareModel().addConstructorModel(model),
                        getShareResultCallBack()));
        return true;
    }

    /**
     * 钉钉分享
     */
    @Override
    public boolean onShareDingDing(ShareCarViewContainer container) {
        if (checkValueIllegal(container)) return false;
        ShareConstructorParam param = container.getParam();
        if ((param.isHasChange() || param.isHasHeader())
                && checkTitleNullable(container.getContext(), param)) {
            return false;
        }
        // Only the link type is shared to DingDing. For types 1 and 2 nothing is sent, yet the
        // method still returns true.
        if (param.getShareType() == 0) {
            if (param.getAddChannel())
                param.setUrl(param.getUrlWithChannel("sharechannel=dd"));
            ShareModel model = new ShareModel();
            model.setTitle(container.getParam().getTitle());
            model.setSummary(container.getParam().getContent());
            model.setIconUrl(container.getParam().getImageUrl());
            model.setLinkUrl(param.getUrl());
            ShareEngine.shareToDingDing(container.getContext(), model,
                    ShareActionAdapter.getInstance(ShareOperationType.SHARE_DINGDING,
                            ShareModel.getEmptyShareModel()
                                    .addConstructorModel(model).setShareType(param.getShareType()),
                            getShareResultCallBack()));
        }
        return true;
    }

    /**
     * 复制链接
     */
    @Override
    public boolean onCopyLink(ShareCarViewContainer container) {
        if (checkValueIllegal(container)) return false;
        ShareConstructorParam param = container.getParam();
        // The link is tagged with its channel before it is copied. Copying makes no title check,
        // unlike the platform shares.
        if (param.getAddChannel())
            param.setUrl(param.getUrlWithChannel("sharechannel=fzlj"));
        ClipboardManager cmb = (ClipboardManager)
                container.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is labelled with the fixed label and holds the possibly tagged URL; the toast
        // then confirms the copy.
        cmb.setPrimaryClip(ClipData.newPlainText("链接", param.getUrl()));
        ToastUtil.showShareToast(container.getContext(), "链接已复制到剪切板");
        return true;
    }

    @Override
    public boolean onPreviewLink(ShareCarViewContainer container) {
        if (checkValueIllegal(container)) return false;
        ShareConstructorParam param = container.getParam();
        // The three entries fit within the initial capacity of 6. The param URL is previewed as it
        // is, with no channel tag, under a fixed title and with ua set to false.
        Map<String, Object> params = new HashMap<>(6);
        params.put("url", param.getUrl());
        params.put("title", "预览分享页");
        params.put("ua", false);
        RouteIntent intent = RouteIntent.createWithParams("webv", "open", params);
        Router.open(container.getContext(), intent);
        return true;
    }

    /**
     * 自定义类型的分享，默认不处理
     *
     * @param operationType 分享类型
     * @return 是否已处理
     */
    @Override
    public boolean onDefinedType(ShareCarViewContainer container, ShareOperationType operationType) {
        // Both branches return false, so the base class never handles custom types. A subclass
        // overriding this should return true for the types it consumes.
        if (checkValueIllegal(container)) return false;
        return false;
    }

    /**
     * 检测值的合法性
     */
    protected boolean checkValueIllegal(ShareCarViewContainer container) {
        // True means invalid input, so every caller returns false when this returns true.
        if (container == null || container.getParam() == null) {
            return true;
        }
        return false;
    }

    /**
     * 检测title 非空
     */
    protected boolean checkTitleNullable(Context context, ShareConstructorParam param) {
        // Returns true after showing the toast when the title is empty, so callers give up the
        // share and return false.
        if (TextUtils.isEmpty(param.getTitle())) {
            ToastUtil.showShareToast(context, "标题不可以为空");
            return true;
        }
        return false;
    }
}
