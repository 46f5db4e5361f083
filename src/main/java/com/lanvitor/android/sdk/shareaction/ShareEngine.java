/*
 * Static entry point that shares links, images and mini-program cards to QQ and QZone, WeChat
 * chats and Moments, and DingTalk. initShareEngine reads app ids from manifest meta-data, creates
 * each SDK client at most once and sets a per-channel availability flag. Each share method checks
 * that flag, the network and the app install, stores the caller's callback in one static field,
 * and sets DefaultActionImp.CURRENTTYPE. It then either starts QQShareActivity with the data and a
 * protocol string, or loads a thumbnail through handleIconUrl and sends a request through the
 * WeChat or DingTalk client. initShareEngine must run first: until then every flag is false and
 * every client is null.
 */
package com.lanvitor.android.sdk.shareaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.sdk.shareaction.activity.QQShareActivity;
import com.lanvitor.android.sdk.shareaction.compress.WeChatCommonCompress;
import com.lanvitor.android.sdk.shareaction.interfaces.IBitmapCompressListener;
import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.sdk.shareaction.util.BitmapUtil;
import com.lanvitor.android.sdk.shareaction.util.ConfigUtil;
import com.lanvitor.android.sdk.shareaction.util.ImgStoreUtil;
import com.lanvitor.android.sdk.shareaction.util.NetUtil;
import com.lanvitor.android.sdk.shareaction.util.PkgUtil;
import com.lanvitor.android.sdk.shareaction.util.StringUtil;
import com.lanvitor.android.sdk.shareaction.util.ToastUtil;
import com.lanvitor.android.sdk.shareaction.util.UrlDecider;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 分享引擎
 */
public class ShareEngine {

    /**
     * Used both as the manifest meta-data names and as the keys of the map built by readAppId.
     */
    private static final String KEY_QQ_APPID = "QQ_APPID";
    private static final String KEY_WECHAT_APPID = "WECHAT_APPID";
    private static final String KEY_DINGDING_APPID = "DINGDING_APPID";

    /**
     * All false until initShareEngine runs; the check methods refuse a share while its flag is
     * false.
     */
    private static boolean sIsHasQQEnv;
    private static boolean sIsHasWeChatEnv;
    private static boolean sIsHasDingDingEnv;
    /**
     * Created once by the init methods and never cleared, so a second initShareEngine keeps the
     * first client.
     */
    private static Tencent sTenCentEngine;
    private static IWXAPI sIWXAPIEngine;
    private static IDDShareApi sIDDApiEngine;//钉钉api接口类
    /**
     * Only one callback is held; each share method overwrites it, so an earlier share's late error
     * goes to the newer caller.
     */
    private static IShareActionCallBack mIShareListener;

    /**
     * 是否有qq分享环境
     *
     * @return boolean
     */
    public static boolean isHasQQEnv() {
        return sIsHasQQEnv;
    }

    /**
     * 是否有微信分享环境
     *
     * @return boolean
     */
    public static boolean isHasWeChatEnv() {
        return sIsHasWeChatEnv;
    }

    /**
     * 是否有钉钉分享环境
     *
     * @return boolean
     */
    public static boolean isHasDingDingEnv() {
        return sIsHasDingDingEnv;
    }

    /**
     * Returns null before initShareEngine, or if Tencent.createInstance threw.
     */
    public static Tencent getTenCent() {
        return sTenCentEngine;
    }

    public static IWXAPI getIWXAPIEngine() {
        return sIWXAPIEngine;
    }

    public static IDDShareApi getIDDAPIEngine() {
        return sIDDApiEngine;
    }

    /**
     * Always the application context, so anything started with it has no Activity behind it.
     */
    public static Context getContext() {
        return Sdk.getHostInfo().getApplication().getApplicationContext();
    }


    /**
     * SDK启动时需要初始化SDK的环境才能进行分享
     */
    public static void initShareEngine() {
        Context context = getContext();
        // Each call to readAppId re-reads the package meta-data; a missing key gives null, which
        // TextUtils.isEmpty treats as empty.
        String qqAppId = readAppId().get(KEY_QQ_APPID);
        String weChatAppId = readAppId().get(KEY_WECHAT_APPID);
        String dingdingAppId = readAppId().get(KEY_DINGDING_APPID);
        // QQ needs only a non-empty id, while WeChat and DingTalk also need the ConfigUtil check
        // to pass.
        if (!TextUtils.isEmpty(qqAppId)) {
            initQQSDK(qqAppId, context);
            sIsHasQQEnv = true;
        } else {
            sIsHasQQEnv = false;
        }
        if (!TextUtils.isEmpty(weChatAppId) && ConfigUtil.isConfigWeChat(context)) {
            initWeChatSDK(weChatAppId, context);
            sIsHasWeChatEnv = true;
        } else {
            sIsHasWeChatEnv = false;
        }
        if (!TextUtils.isEmpty(dingdingAppId) && ConfigUtil.isConfigDingDing(context)) {
            initDingDingSDK(dingdingAppId, context);
            sIsHasDingDingEnv = true;
        } else {
            sIsHasDingDingEnv = false;
        }
        // Runs whether or not any channel was enabled.
        ImgStoreUtil.initImgStore(context);
    }

    /**
     * 从manifest的meta-data读取APPID
     *
     * @return ArrayMap<String, String>
     */
    private static ArrayMap<String, String> readAppId() {
        Context context = getContext();
        ArrayMap<String, String> arrayMap = new ArrayMap<>(2);
        ApplicationInfo appInfo = null;
        try {
            // If the package lookup fails, the empty map is returned and every channel ends up
            // disabled.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo == null || appInfo.metaData == null) {
            return arrayMap;
        }
        // The QQ id is read as an int, and 0 (what getInt gives for a missing key) means absent; a
        // stored 12345 becomes the string "12345".
        int qqAppId = appInfo.metaData.getInt(KEY_QQ_APPID);
        if (qqAppId != 0) {
            arrayMap.put(KEY_QQ_APPID, String.valueOf(qqAppId));
        }
        // Stored even when null, which initShareEngine then treats the same as a missing key.
        arrayMap.put(KEY_WECHAT_APPID, appInfo.metaData.getString(KEY_WECHAT_APPID));
        arrayMap.put(KEY_DINGDING_APPID, appInfo.metaData.getString(KEY_DINGDING_APPID));
        return arrayMap;
    }

    /**
     * 直接分享到QQ
     *
     * @param context 上下文
     * @param shareModel 分享Model
     * @param callback 回调
     */
    public static void shareToQQ(Context context, ShareModel shareModel, IShareActionCallBack callback) {
        // When the check fails it shows a toast or logs a warning and returns; the callback is
        // never called.
        if (!checkQQ()) return;
        // CURRENTTYPE is set per target. QQ sets it before the activity starts.
        DefaultActionImp.CURRENTTYPE = DefaultActionImp.ChannelConst.TYPE_QQ;
        mIShareListener = callback;
        Intent intent = new Intent(context, QQShareActivity.class);
        // Needed when context is not an Activity, because startActivity from such a context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent = addIntentFlag(context, intent);
        // The protocol extra tells QQShareActivity how to read the data extra: a ShareModel here,
        // a String for single images, a String list for several.
        intent.putExtra("QQShareActivity.key_share_data", shareModel);
        intent.putExtra("QQShareActivity.key_share_protocol", "qq:imageText");
        context.startActivity(intent);
    }

    /**
     * 分享到QQ,只分享一张图片
     *
     * @param context 上下文
     * @param imgUrl 图片的url地址
     * @param callback 回调
     */
    public static void shareToQQ(Context context, String imgUrl, IShareActionCallBack callback) {
        if (!checkQQ()) return;
        DefaultActionImp.CURRENTTYPE = DefaultActionImp.ChannelConst.TYPE_QQ;
        mIShareListener = callback;
        Intent intent = new Intent(context, QQShareActivity.class);
        intent = addIntentFlag(context, intent);
        // The image is passed as a String, and the "qq:singleImage" protocol marks it as one
        // image.
        intent.putExtra("QQShareActivity.key_share_data", imgUrl);
        intent.putExtra("QQShareActivity.key_share_protocol", "qq:singleImage");
        context.startActivity(intent);
    }

    /**
     * 图文分享到QQ空间
     *
     * @param context 上下文
     * @param shareModel 分享的Model
     * @param callback 回调
     */
    public static void shareToQZone(Context context, ShareModel shareModel,
                                    IShareActionCallBack callback) {
        if (!checkQQ()) return;
        // Same flow as the QQ share, but tagged as QZone so the result is reported for that
        // channel.
        DefaultActionImp.CURRENTTYPE = DefaultActionImp.ChannelConst.TYPE_QZONE;
        mIShareListener = callback;
        Intent intent = new Intent(context, QQShareActivity.class);
        intent = addIntentFlag(context, intent);
        intent.putExtra("QQShareActivity.key_share_data", shareModel);
        intent.putExtra("QQShareActivity.key_share_protocol", "qzone:imageText");
        context.startActivity(intent);
    }

    /**
     * 分享单张图片到QQ空间
     *
     * @param context 上下文
     * @param imgPath 图片地址
     * @param callback 回调
     */
    public static void shareToQZone(Context context, String imgPath,
                                    IShareActionCallBack callback) {
        if (!checkQQ()) return;
        DefaultActionImp.CURRENTTYPE = DefaultActionImp.ChannelConst.TYPE_QZONE;
        mIShareListener = callback;
        Intent intent = new Intent(context, QQShareActivity.class);
        intent = addIntentFlag(context, intent);
        intent.putExtra("QQShareActivity.key_share_data", imgPath);
        intent.putExtra("QQShareActivity.key_share_protocol", "qzone:singleImage");
        context.startActivity(intent);
    }

    /**
     * 多图分享到QQ空间
     *
     * @param context 上下文
     * @param imgList 图片集合
     * @param callback 回调
     */
    public static void shareToQZone(Context context, ArrayList<String> imgList,
                                    IShareActionCallBack callback) {
        if (!checkQQ()) return;
        DefaultActionImp.CURRENTTYPE = DefaultActionImp.ChannelConst.TYPE_QZONE;
        mIShareListener = callback;
        Intent intent = new Intent(context, QQShareActivity.class);
        intent = addIntentFlag(context, intent);
        // Put as a String ArrayList, to be read back under the same key when the protocol is
        // "qzone:mutilImages".
        intent.putStringArrayListExtra("QQShareActivity.key_share_data", imgList);
        intent.putExtra("QQShareActivity.key_share_protocol", "qzone:mutilImages");
        context.startActivity(intent);
    }

    /**
     * 如果传入context是非activity的环境，需要设置这个标记
     *
     * @param context 上下文
     * @param intent intent
     * @return intent
     */
    private static Intent addIntentFlag(Context context, Intent intent) {
        // Activity contexts are left alone so the QQ screen opens in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    /**
     * 分享图片到微信好友
     * @param context 上下文
     * @param imgPathOrUrl imagePath
     * @param callback 回调
     */
    public static void shareToWeChatFriend(final Context context, String imgPathOrUrl,
                                           IShareActionCallBack callback){
        // CURRENTTYPE is set only once the image has loaded, so after a load failure it still
        // holds the previous share's channel.
        if (!checkWeChat()) return;
        mIShareListener = callback;
        // The thumbnail size limit is passed on to BitmapUtil, which calls back with a local file
        // path and a bitmap.
        handleIconUrl(imgPathOrUrl, WeChatCommonCompress.THUMB_SIZE_KB, context,
                new LoadPicCallBack() {
                    @Override
                    public void onLoadImgSuccess(String localThumbImgPath, Bitmap bitmap) {
                        DefaultActionImp.CURRENTTYPE = DefaultActionImp.ChannelConst.TYPE_CHAT;
                        WXImageObject imgObj = new WXImageObject();
                        // The full image is sent by its local file path, while the bitmap only
                        // supplies the preview bytes.
                        imgObj.imagePath = localThumbImgPath;
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;
                        msg.thumbData = BitmapUtil.bitmapToBytes(bitmap, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The prefix plus the current milliseconds tags the request; see
                        // buildTransaction.
                        req.transaction = buildTransaction("img");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        getIWXAPIEngine().sendReq(req);
                    }

                    @Override
                    public void onLoadFail(Exception e) {
                        handleShareFail(context, e.getMessage());
                    }
                });
    }

    /**
     * 分享链接到微信好友
     * @param context 上下文
     * @param shareModel shareModel
     * @param callback 回调
     */
    public static void shareToWeChatFriend(final Context context, final ShareModel shareModel,
                                           IShareActionCallBack callback) {
        if (!checkWeChat()) return;
        DefaultActionImp.CURRENTTYPE = DefaultActionImp.ChannelConst.TYPE_CHAT;
        mIShareListener = callback;
        // This check runs before any image loading, and the error goes to the callback just
        // stored, or to a DefaultActionImp when callback is null.
        if (TextUtils.isEmpty(shareModel.getTitle())) {
            ShareEngine.getIShareListener().onError("标题为空，则无法分享到微信好友");
            return;
        }
        // The icon URL goes through UrlDecider first, so the address loaded can differ from the
        // one in the model.
        String iconUrl = UrlDecider.getIconResultUrl(shareModel.getIconUrl());
        handleIconUrl(iconUrl, WeChatCommonCompress.THUMB_SIZE_KB, context,
                new LoadPicCallBack() {
            @Override
            public void onLoadImgSuccess(String localImgPath, Bitmap bitmap) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareModel.getLinkUrl();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                // Title and summary are cut to the WeChat chat limits for each part; the Moments
                // share uses the WeChatCircle limits instead.
                msg.title = StringUtil.checkCountOfCharacter(shareModel.getTitle(),
                        StringUtil.ShareChannel.WeChat, StringUtil.SharePart.TITLE);
                msg.description = StringUtil.checkCountOfCharacter(shareModel.getSummary(),
                        StringUtil.ShareChannel.WeChat, StringUtil.SharePart.SUMMARY);
                msg.thumbData = BitmapUtil.bitmapToBytes(bitmap, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                getIWXAPIEngine().sendReq(req);
            }

            @Override
            public void onLoadFail(Exception e) {
                handleShareFail(context, e.getMessage());
            }
        });
    }

    /**
     * 分享图片到微信朋友圈
     * @param context 上下文
     * @param imgPathOrUrl imagePath
     * @param callback 回调
     */
    public static void shareToWeChatCircle(final Context context, String imgPathOrUrl,
                                           IShareActionCallBack callback){
        if (!checkWeChat()) return;
        mIShareListener = callback;
        handleIconUrl(imgPathOrUrl, WeChatCommonCompress.THUMB_SIZE_KB, context,
                new LoadPicCallBack() {
                    @Override
                    public void onLoadImgSuccess(String localThumbImgPath, Bitmap bitmap) {
                        DefaultActionImp.CURRENTTYPE = DefaultActionImp.ChannelConst.TYPE_CIRCLE;
                        WXImageObject imgObj = new WXImageObject();
                        imgObj.imagePath = localThumbImgPath;
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;
                        msg.thumbData = BitmapUtil.bitmapToBytes(bitmap, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("img");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        getIWXAPIEngine().sendReq(req);
                    }

                    @Override
                    public void onLoadFail(Exception e) {
                        handleShareFail(context, e.getMessage());
                    }
                });
    }

    /**
     * 分享链接到微信朋友圈
     * @param context 上下文
     * @param shareModel shareModel
     * @param callback 回调
     */
    public static void shareToWeChatCircle(final Context context, final ShareModel shareModel,
                                           IShareActionCallBack callback) {
        if (!checkWeChat()) return;
        // Unlike the chat link share, an empty title is not rejected here.
        mIShareListener = callback;
        String iconUrl = UrlDecider.getIconResultUrl(shareModel.getIconUrl());
        handleIconUrl(iconUrl, WeChatCommonCompress.THUMB_SIZE_KB, context,
                new LoadPicCallBack() {
                    @Override
                    public void onLoadImgSuccess(String localImgPath, Bitmap bitmap) {
                        DefaultActionImp.CURRENTTYPE = DefaultActionImp.ChannelConst.TYPE_CIRCLE;
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = shareModel.getLinkUrl();
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = StringUtil.checkCountOfCharacter(shareModel.getTitle(),
                                StringUtil.ShareChannel.WeChatCircle, StringUtil.SharePart.TITLE);
                        msg.description = StringUtil.checkCountOfCharacter(shareModel.getSummary(),
                                StringUtil.ShareChannel.WeChatCircle, StringUtil.SharePart.SUMMARY);
                        // The icon is drawn over an opaque #ECECEC canvas of the same size, so
                        // transparent pixels come out light grey. With no bitmap (an empty icon
                        // URL), thumbData is left unset.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            Bitmap newBmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                                    Bitmap.Config.ARGB_8888);
                            newBmp.eraseColor(Color.parseColor("#ECECEC"));
                            Canvas canvas = new Canvas(newBmp);
                            canvas.drawBitmap(bitmap, 0, 0, null);
                            msg.thumbData = BitmapUtil.bitmapToBytes(newBmp, true);
                        }
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        getIWXAPIEngine().sendReq(req);
                    }

                    @Override
                    public void onLoadFail(Exception e) {
                        handleShareFail(context, e.getMessage());
                    }
                });
    }

    /**
     * 分享微信小程序
     * @param context 上下文
     * @param shareModel shareModel
     * @param callback 回调
     */
    public static void shareMiniProgramToWeChatFriend(final Context context, final ShareModel shareModel,
                                                      IShareActionCallBack callback) {
        if (!checkWeChat()) return;
        DefaultActionImp.CURRENTTYPE = DefaultActionImp.ChannelConst.TYPE_MINI_PROGRAM;
        mIShareListener = callback;
        String iconUrl = UrlDecider.resizeImgURLForMiniProgram(shareModel.getIconUrl());
        // Thumb size 0 here, not the THUMB_SIZE_KB the other WeChat shares use. The full file is
        // then decoded again below, and the bitmap passed in is ignored.
        int thumbSize = 0;
        handleIconUrl(iconUrl, thumbSize, context,
                new LoadPicCallBack() {
                    @Override
                    public void onLoadImgSuccess(String localImgPath, Bitmap bitmap) {
                        Bitmap thumbnail = BitmapFactory.decodeFile(localImgPath);
                        int thumbMaxLimit = WeChatCommonCompress.THUMB_MINI_PROGRAM_SIZE_B; //小程序分享缩略图限制 128KB
                        // The request is built and sent only in onFinished, after the asynchronous
                        // compression, so nothing is sent until it completes.
                        WeChatCommonCompress.getInstance().startAsyncCompressForBitmapToBytes(thumbnail,
                                thumbMaxLimit, true, new IBitmapCompressListener() {
                                    @Override
                                    public void onFinished(byte[] fileData) {
                                        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                                        miniProgramObj.webpageUrl = shareModel.getLinkUrl();
                                        miniProgramObj.userName = shareModel.getMiniProgramOriginID();
                                        miniProgramObj.path = shareModel.getMiniProgramPath();
                                        miniProgramObj.miniprogramType = shareModel.getMiniProgramType();
                                        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                                        // Title and summary are sent as given, without the length
                                        // checks the other WeChat shares apply.
                                        msg.title = shareModel.getTitle();
                                        msg.description = shareModel.getSummary();
                                        msg.thumbData = fileData;
                                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                                        req.transaction = buildTransaction("webpage");
                                        req.message = msg;
                                        req.scene = SendMessageToWX.Req.WXSceneSession;
                                        getIWXAPIEngine().sendReq(req);
                                    }
                                });
                    }

                    @Override
                    public void onLoadFail(Exception e) {
                        handleShareFail(context, e.getMessage());
                    }
                });
    }

    /**
     * 分享链接到钉钉
     *
     * @param context 上下文
     * @param shareModel shareModel
     * @param callback 回调
     */
    public static void shareToDingDing(Context context, ShareModel shareModel,
                                       IShareActionCallBack callback) {
        if (!checkDingDing()) {
            return;
        }

        DefaultActionImp.CURRENTTYPE = DefaultActionImp.ChannelConst.TYPE_DINGDING;
        mIShareListener = callback;
        // Runs synchronously with no image loading; the icon URL goes to DingTalk unchanged as the
        // thumbnail URL.
        DDWebpageMessage webObj = new DDWebpageMessage();
        webObj.mUrl = shareModel.getLinkUrl();
        DDMediaMessage webMedia = new DDMediaMessage();
        webMedia.mMediaObject = webObj;
        webMedia.mTitle = shareModel.getTitle();
        webMedia.mContent = shareModel.getSummary();
        webMedia.mThumbUrl = shareModel.getIconUrl();
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = webMedia;
        // The client is non-null here because checkDingDing passed, and that needs the flag set
        // only after initDingDingSDK.
        getIDDAPIEngine().sendReq(req);
    }

    /**
     * 在主线程回调分享失败
     * @param context context
     * @param error error
     */
    private static void handleShareFail(Context context, final String error) {
        // Either way onError runs on the main thread. runOnUiThread runs it at once if already
        // there, while Handler.post always queues it.
        if (context instanceof Activity) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the Runnable runs, not when the failure happened,
                    // so a share started in between receives this error.
                    ShareEngine.getIShareListener().onError(error);
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ShareEngine.getIShareListener().onError(error);
                }
            });
        }
    }

    /**
     * 检测QQ环境
     *
     * @return true:有QQ的分享环境，false:无
     */
    private static boolean checkQQ() {
        // Checks run in order: configuration, network, then installed app; the first failure
        // decides. Only the configuration failure logs, the others show a toast.
        if (!isHasQQEnv()) {
            Log.w("ShareConfig", "没有配置QQ分享，如果需要QQ分享功能，需要配置常量名为QQ_APPID的manifestPlaceholders");
            return false;
        }
        Context context = getContext();
        if (!NetUtil.isNetworkConnected(context)) {
            ToastUtil.showShareToast(context,"网络连接不可用，请稍后重试");
            return false;
        }
        if (!PkgUtil.isInstallQQ(context)) {
            ToastUtil.showShareToast(context,"您未安装QQ，请安装后重新尝试");
            return false;
        }
        return true;
    }

    /**
     * 检测微信环境
     *
     * @return true:有微信的分享环境，false:无
     */
    private static boolean checkWeChat() {
        if (!isHasWeChatEnv()) {
            Log.w("ShareConfig", "没有配置微信分享，如果需要微信分享功能，需要配置常量名为WECHAT_APPID的manifestPlaceholders");
            return false;
        }
        Context context = getContext();
        if (!NetUtil.isNetworkConnected(context)) {
            ToastUtil.showShareToast(context, "网络连接不可用，请稍后重试");
            return false;
        }
        if (!PkgUtil.isInstallWeChat(context)) {
            ToastUtil.showShareToast(context,"您未安装微信，请安装后重新尝试");
            return false;
        }
        return true;
    }

    /**
     * 检测钉钉环境
     */
    private static boolean checkDingDing() {
        if (!isHasDingDingEnv()) {
            Log.w("ShareConfig", "没有配置钉钉分享，如果需要钉钉分享功能，需要配置常量名为DINGDING_APPID的manifestPlaceholders");
            return false;
        }
        Context context = getContext();
        if (!NetUtil.isNetworkConnected(context)) {
            ToastUtil.showShareToast(context, "网络连接不可用，请稍后重试");
            return false;
        }
        // Uses the DingTalk client for both the install and the version check, and needs it
        // created, which the flag check above guarantees.
        if (!getIDDAPIEngine().isDDAppInstalled()) {
            ToastUtil.showShareToast(context,"您未安装钉钉，请安装后重新尝试");
            return false;
        }
        if (!getIDDAPIEngine().isDDSupportAPI()) {
            ToastUtil.showShareToast(context,"当前钉钉版本不支持分享，请升级后重新尝试");
            return false;
        }
        return true;
    }

    /**
     * 处理IconUrl
     *
     * @param iconUrl iconUrl
     * @param thumbSize 缩略图大小
     * @param context 上下文
     * @param callBack 回调
     */
    private static void handleIconUrl(String iconUrl, final int thumbSize, final Context context,
                                                    LoadPicCallBack callBack) {
        // An empty URL counts as success with a null path and a null bitmap, delivered
        // synchronously on the caller's thread. Each success handler must cope with these nulls.
        if (TextUtils.isEmpty(iconUrl)) {
            callBack.onLoadImgSuccess(null, null);
        } else if (iconUrl.startsWith("http")) {
            BitmapUtil.handleNetImgData(iconUrl, thumbSize, context, callBack);
        } else {
            // The local branch uses the application context rather than the context passed in.
            BitmapUtil.handleLocalThumbData(iconUrl, thumbSize, getContext(), callBack);
        }
    }

    /**
     * 生成请求的transaction
     *
     * @param protocolHeader 前缀
     * @return transaction
     */
    private static String buildTransaction(String protocolHeader) {
        // With prefix "img" and a clock reading of 1000 ms this gives "img1000"; a null prefix
        // gives "1000". Two requests in the same millisecond get the same value.
        return (protocolHeader == null) ?
                String.valueOf(System.currentTimeMillis()) : protocolHeader + System.currentTimeMillis();
    }

    /**
     * 初始化QQ分享SDK
     *
     * @param qqAppId QQAPPID
     * @param context 上下文
     */
    private static void initQQSDK(String qqAppId, Context context) {
        // Once a client exists, later calls return early, even with a different app id.
        if (sTenCentEngine != null) {
            return;
        }
        try {
            // If creation throws, the trace is printed and the client stays null, so the next
            // initShareEngine tries again.
            sTenCentEngine = Tencent.createInstance(qqAppId, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化微信分享SDK
     *
     * @param appId APPID
     * @param context 上下文
     */
    private static void initWeChatSDK(String appId, Context context) {
        if (sIWXAPIEngine != null) {
            return;
        }
        sIWXAPIEngine = WXAPIFactory.createWXAPI(context, appId, true);
        // The app is registered with the same id the client was created with, once per client
        // creation.
        sIWXAPIEngine.registerApp(appId);
    }

    /**
     * 初始化钉钉分享SDK
     *
     * @param appId APPID
     * @param context 上下文
     */
    private static void initDingDingSDK(String appId, Context context) {
        if (sIDDApiEngine != null) {
            return;
        }
        // Created once; checkDingDing later queries this client for install and API support.
        sIDDApiEngine = DDShareApiFactory.createDDShareApi(context, appId, true);
    }

    // === 监听器 ===

    public static IShareActionCallBack getIShareListener() {
        // When no callback is stored, a new DefaultActionImp is created on every call and is not
        // kept.
        if (mIShareListener == null) {
            return new DefaultActionImp();
        }
        return mIShareListener;
    }
}
