/*
 * Builds and shows the share panel for one screen. The private constructor picks the click
 * listener, which is either the caller's or a default ShareClickRealImp, and creates the share API
 * from the given Retrofit or from a RetrofitFactory fallback. It then creates the
 * ShareCarViewContainer, hands it the parameters, builds a main and a more button list from those
 * parameters, and passes both lists to the container. The lists are built only during
 * construction, so changing the ShareConstructorParam afterwards does not change which buttons
 * were created here. show and showWithBury display the container only for an Activity that is not
 * finishing, and dismiss closes it.
 */
package com.lanvitor.android.sdk.pureshare;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.lanvitor.android.sdk.pureshare.action.IShareClickListener;
import com.lanvitor.android.sdk.pureshare.api.IShareApi;
import com.lanvitor.android.sdk.pureshare.model.Operation;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;
import com.lanvitor.android.sdk.pureshare.open.tool.RetrofitFactory;
import com.lanvitor.android.sdk.shareaction.ShareEngine;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class ShareSocialWindowDelegate {

    /**
     * 容器shareCarView
     */
    private ShareCarViewContainer mShareCarView;

    /**
     * Main-row buttons in display order, filled only by constructOperationListByParam.
     */
    private List<Operation> mShareOperations = new ArrayList<>(8);
    private List<Operation> mAboutMoreOperations = new ArrayList<>(4);
    private final Context mActivityContext;
    private final IShareClickListener mIShareActionClickImp;
    private final ShareConstructorParam mConstructorOperationParam;
    private final View mContainerRootView;

    /**
     * 创建ShareSocialWindowDelegate
     *
     * @param context        Context
     * @param containerView  PopupWindow依附的View容器,一般为当前页面ActivityDecorView
     * @param constructParam 构造参数
     */
    public static ShareSocialWindowDelegate getShareSocialInstance(Context context,
                                                                   View containerView,
                                                                   ShareConstructorParam constructParam) {
        return new ShareSocialWindowDelegate(context, containerView, constructParam, null, null);
    }

    /**
     * 创建ShareSocialWindowDelegate
     *
     * @param context              Context
     * @param containerView        PopupWindow依附的View容器,一般为当前页面ActivityDecorView
     * @param constructParam       构造参数
     * @param externalClickListener 外部接管的分享点击监听器，可以为空
     */
    public static ShareSocialWindowDelegate getShareSocialInstance(Context context,
                                                                   View containerView,
                                                                   ShareConstructorParam constructParam,
                                                                   @Nullable IShareClickListener externalClickListener) {
        return new ShareSocialWindowDelegate(context, containerView, constructParam, null,
                externalClickListener);
    }

    /**
     * 创建ShareSocialWindowDelegate
     *
     * @param context               Context
     * @param containerView         PopupWindow依附的View容器,一般为当前页面ActivityDecorView
     * @param constructParam        构造参数
     * @param apiRetrofit           网络框架 可以为空
     * @param externalClickListener 外部接管的分享点击监听器，可以为空
     */
    public static ShareSocialWindowDelegate getShareSocialInstance(Context context,
                                                                   View containerView,
                                                                   ShareConstructorParam constructParam,
                                                                   @Nullable Retrofit apiRetrofit,
                                                                   @Nullable IShareClickListener externalClickListener) {
        return new ShareSocialWindowDelegate(context, containerView, constructParam, apiRetrofit,
                externalClickListener);
    }

    private ShareSocialWindowDelegate(Context context, View containerView,
                                      ShareConstructorParam constructParam,
                                      Retrofit apiRetrofit,
                                      @Nullable IShareClickListener externalClickListener) {
        mActivityContext = context;
        mContainerRootView = containerView;
        mConstructorOperationParam = constructParam;
        // The listener has to exist before the container is created, because both the container
        // and the operation wrapper receive it.
        mIShareActionClickImp = createShareClickImp(externalClickListener);
        mShareCarView = new ShareCarViewContainer(mActivityContext, createShareApi(apiRetrofit),
                mIShareActionClickImp);
        // Runs before initialWork, so the container already holds the parameters by the time it
        // receives the button lists.
        mShareCarView.setParam(mConstructorOperationParam);

        initialWork();
    }

    private IShareApi createShareApi(Retrofit retrofit) {
        if (retrofit == null) {
            // Without a Retrofit from the caller, the API comes from RetrofitFactory's site
            // instance.
            return RetrofitFactory.getSiteInstance().create(IShareApi.class);
        } else {
            return retrofit.create(IShareApi.class);
        }
    }

    private void initialWork() {
        initShareOperations();
        initPopViewByOperations();
    }

    /**
     * 初始化分享功能，将数据和用户接管的功能，对应到每一个按钮中
     */
    private void initShareOperations() {
        // One wrapper pairs the click listener with the container and is shared by every button
        // built below.
        constructOperationListByParam(new OperationClickImpWrap(mIShareActionClickImp, mShareCarView));
    }

    /**
     * 创建分享按钮的点击事件,如果外部通过参数传了一个外部接管分享按钮点击的实现,那就使用传进来的,否则使用内部默认实现的分享
     */
    private IShareClickListener createShareClickImp(@Nullable IShareClickListener externalShareActionImp) {
        if (externalShareActionImp != null) {
            return externalShareActionImp;
        } else {
            return new ShareClickRealImp(null);
        }
    }

    private void constructOperationListByParam(OperationClickImpWrap operationClickImpWrap) {
        // A non-empty custom list fully replaces the per-channel flags: its order is kept,
        // duplicate types each become a separate button, and the only types dropped are those
        // whose app environment check fails.
        if (mConstructorOperationParam.getOperationTypes() != null && mConstructorOperationParam.getOperationTypes().size() > 0) {
            for (ShareOperationType shareType : mConstructorOperationParam.getOperationTypes()) {
                //在没有配置QQ的时候，不添加类型276和277
                if ((shareType.getType() == ShareOperationType.TYPE_QQ || shareType.getType() == ShareOperationType.TYPE_QZONE) && !checkQQEnv()) {
                    continue;
                }
                //在没有配置微信的时候，不添加类型274、275和280；没有钉钉时不添加281
                if ((shareType.getType() == ShareOperationType.TYPE_CHAT || shareType.getType() == ShareOperationType.TYPE_CIRCLE || shareType.getType() == ShareOperationType.TYPE_MINI_PROGRAM) && !checkWeChatEnv()) {
                    continue;
                }
                if (shareType.getType() == ShareOperationType.TYPE_DINGDING && !ShareEngine.isHasDingDingEnv()) {
                    continue;
                }
                mShareOperations.add(OperationFactory.createOperation(shareType, operationClickImpWrap));
            }
        } else {
            // Default order when no custom list is set: mini program, chat, circle, QQ, QZone,
            // copy link, preview. Each is gated by its flag and, for the app channels, by an
            // environment check that runs only when the flag is on. Each failing check logs its
            // own warning, so a missing WeChat setup can log up to three times.
            if (mConstructorOperationParam.isHasMiniProgram()&&checkWeChatEnv()) {
                mShareOperations.add(OperationFactory.createOperation(
                        ShareOperationType.SHARE_MINI_PROGRAM,
                        operationClickImpWrap));
            }
            if (mConstructorOperationParam.isHasWeChat() && checkWeChatEnv()) {
                mShareOperations.add(OperationFactory.createOperation(ShareOperationType.SHARE_CHAT, operationClickImpWrap));
            }
            if (mConstructorOperationParam.isHasWeChatCircle() && checkWeChatEnv()) {
                mShareOperations.add(OperationFactory.createOperation(ShareOperationType.SHARE_CIRCLE, operationClickImpWrap));
            }
            if (mConstructorOperationParam.isHasQQ() && checkQQEnv()) {
                mShareOperations.add(OperationFactory.createOperation(ShareOperationType.SHARE_QQ, operationClickImpWrap));
            }
            if (mConstructorOperationParam.isHasQZone() && checkQQEnv()) {
                mShareOperations.add(OperationFactory.createOperation(ShareOperationType.SHARE_QZONE, operationClickImpWrap));
            }
            // Copy link and preview need no app environment, so they appear whenever their flags
            // are on.
            if (mConstructorOperationParam.isHasCopyLink()) {
                mShareOperations.add(OperationFactory.createOperation(ShareOperationType.COPY_LINK, operationClickImpWrap));
            }
            if (mConstructorOperationParam.isHasPreview()) {
                mShareOperations.add(OperationFactory.createOperation(ShareOperationType.PREVIEW_SHARE, operationClickImpWrap));
            }
        }

        // The more row follows the same filtering rules, and a non-empty custom list here makes
        // hasMeiTu irrelevant.
        if (mConstructorOperationParam.getMoreOperationTypes() != null && mConstructorOperationParam.getMoreOperationTypes().size() > 0) {
            for (ShareOperationType shareType : mConstructorOperationParam.getMoreOperationTypes()) {
                //在没有配置QQ的时候，不添加类型276和277
                if ((shareType.getType() == ShareOperationType.TYPE_QQ || shareType.getType() == ShareOperationType.TYPE_QZONE) && !checkQQEnv()) {
                    continue;
                }
                //在没有配置微信的时候，不添加类型274、275和280；没有钉钉时不添加281
                if ((shareType.getType() == ShareOperationType.TYPE_CHAT || shareType.getType() == ShareOperationType.TYPE_CIRCLE || shareType.getType() == ShareOperationType.TYPE_MINI_PROGRAM) && !checkWeChatEnv()) {
                    continue;
                }
                if (shareType.getType() == ShareOperationType.TYPE_DINGDING && !ShareEngine.isHasDingDingEnv()) {
                    continue;
                }
                mAboutMoreOperations.add(OperationFactory.createOperation(shareType, operationClickImpWrap));
            }
        } else {
            // Without a custom more-list, hasMeiTu adds two buttons together, nine-grid first and
            // then single photo; when it is false the more row stays empty.
            if (mConstructorOperationParam.isHasMeiTu()) {
                mAboutMoreOperations.add(OperationFactory.createOperation(ShareOperationType.SHARE_NINE_PHOTO, operationClickImpWrap));
                mAboutMoreOperations.add(OperationFactory.createOperation(ShareOperationType.SHARE_PHOTO, operationClickImpWrap));
            }
        }
    }

    /**
     * 初始化分享控件视图
     */
    private void initPopViewByOperations() {
        // Called only after both lists are completely built, because initialWork runs
        // initShareOperations first.
        mShareCarView.setShareOptions(mShareOperations);
        mShareCarView.setShareMoreOptions(mAboutMoreOperations);
    }

    /**
     * 显示分享Dialog
     */
    public void show() {
        showWithBury(true);
    }

    /**
     * 显示分享Dialog
     *
     * @param needBury 是否需要打点
     */
    public void showWithBury(boolean needBury) {
        // A non-Activity context or a finishing Activity skips showing without any log or error.
        if (mActivityContext instanceof Activity) {
            if (!((Activity) mActivityContext).isFinishing()) {
                mShareCarView.show(mContainerRootView);
            }
        }
        // The tracking event fires whenever needBury is true, even if the panel was not shown
        // because the Activity check failed.
        if (needBury) {
            ShareSocial.onBury("FXZJ_ICON");
        }
    }

    /**
     * 消失分享Dialog
     */
    public void dismiss() {
        if (mShareCarView != null) {
            mShareCarView.disMissWindow();
        }
    }

    /**
     * 检查如果环境中没有有效的QQAppId，就打印提示，不让使用该分享方式
     *
     * @return 是否有QQAppId配置
     */
    private boolean checkQQEnv() {
        // Logs a warning each time it returns false; the operation builder uses it as a filter, so
        // a missing setup hides the QQ and QZone buttons.
        if (!ShareEngine.isHasQQEnv()) {
            Log.w("ShareConfig", "没有配置QQ分享，如果需要QQ分享功能，需要配置常量名为QQ_APPID的manifestPlaceholders");
            return false;
        }
        return true;
    }

    /**
     * 检查如果环境中没有有效的WeChatId，就打印提示，不让使用该分享方式
     *
     * @return 是否有WeChatId配置
     */
    private boolean checkWeChatEnv() {
        // Same pattern as checkQQEnv; a false result hides the chat, circle and mini program
        // buttons.
        if (!ShareEngine.isHasWeChatEnv()) {
            Log.w("ShareConfig", "没有配置微信分享，如果需要微信分享功能，需要配置常量名为WECHAT_APPID的manifestPlaceholders");
            return false;
        }
        return true;
    }
}
