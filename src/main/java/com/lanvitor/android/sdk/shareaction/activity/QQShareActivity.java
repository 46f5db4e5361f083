/*
 * Shares to a QQ chat or to QZone through the Tencent instance held by ShareEngine. It is driven
 * by an intent carrying a "channel:type" protocol string and a matching data extra. onCreate reads
 * and validates the intent, turns a numeric icon resource into a saved local file, and then
 * dispatches by channel and by content type. Images that are not used as plain URLs are loaded or
 * downloaded through BitmapUtil first, and the share call is made from the load callback. Results
 * go to ShareEngine's listener, and the activity finishes once a share ends or fails.
 */
package com.lanvitor.android.sdk.shareaction.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.android.sdk.shareaction.LoadPicCallBack;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.lanvitor.android.sdk.shareaction.util.BitmapUtil;
import com.lanvitor.android.sdk.shareaction.util.FileUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQShareActivity extends Activity {
    /**
     * Callers put the protocol string under KEY_SHARE_PROTOCOL and the content under
     * KEY_SHARE_DATA. The content must match the type: a ShareModel parcelable for "imageText", a
     * String for "singleImage", or a String ArrayList for "mutilImages".
     */
    public static final String KEY_SHARE_PROTOCOL = "QQShareActivity.key_share_protocol";
    public static final String KEY_SHARE_DATA = "QQShareActivity.key_share_data";

    /**
     * 子线程 转 UI线程 需要
     */
    private final Handler mHandler = new Handler();

    /**
     * Only one of mShareModel, mShareSingleImage and mShareImages is filled per launch, chosen by
     * the content type in mProtocol.
     */
    private String mProtocol;
    private ShareModel mShareModel;
    private ArrayList<String> mShareImages;
    private String mShareSingleImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    private void handleIntent() {
        if (readData(getIntent())) {
            checkArgs();
            // checkArgs calls finish() after reporting a bad icon resource, so this check keeps
            // share() from running after that error.
            if (!isFinishing()) {
                share();
            }
        } else {
            ShareEngine.getIShareListener().onError("QQShareActivity readData 失败");
            finish();
        }
    }

    private boolean readData(Intent intent) {
        if (null != intent) {
            mProtocol = intent.getStringExtra(KEY_SHARE_PROTOCOL);
            if (!checkProtocol()) {
                return false;
            }
            // The content type decides which getter reads KEY_SHARE_DATA; an unknown type such as
            // "video" is logged and rejected.
            switch (getContentTypeFromProtocol()) {
                case "imageText":
                    mShareModel = intent.getParcelableExtra(KEY_SHARE_DATA);
                    return true;
                case "singleImage":
                    mShareSingleImage = intent.getStringExtra(KEY_SHARE_DATA);
                    return true;
                case "mutilImages":
                    mShareImages = intent.getStringArrayListExtra(KEY_SHARE_DATA);
                    return true;
                default:
                    Log.e("ShareConfig", "不支持的分享类型");
                    return false;
            }
        }
        Log.e("ShareConfig", "readData param Intent should never be Null");
        return false;
    }

    private boolean checkProtocol() {
        // split drops trailing empty strings. "qq:imageText" gives 2 parts and passes, while "qq:"
        // gives 1 part and "qq:a:b" gives 3, so both are rejected. The two getters below index the
        // split result and rely on this check having passed.
        if (TextUtils.isEmpty(mProtocol) || 2 != mProtocol.split(":").length) {
            Log.e("ShareConfig", "QQ或QZone协议不存在或协议长度错误");
            return false;
        }
        return true;
    }

    private String getChannelFromProtocol() {
        return mProtocol.split(":")[0];
    }

    private String getContentTypeFromProtocol() {
        return mProtocol.split(":")[1];
    }

    private void checkArgs() {
        // Only "imageText" has anything to normalise; the other content types pass through
        // unchanged.
        switch (getContentTypeFromProtocol()) {
            case "imageText":
                String iconUrlOrId = mShareModel.getIconUrl();
                // Only a bare number is a resource id; URLs and local paths are shared as they are.
                if (!TextUtils.isEmpty(iconUrlOrId) &&
                        !iconUrlOrId.startsWith("http") && !iconUrlOrId.contains(".")) {
                    try {
                        // For an icon of "123", resource 123 is decoded and saved under the name
                        // "resid_123". The returned path then replaces the icon, so the share
                        // methods treat it as a local image.
                        int resId = Integer.parseInt(iconUrlOrId);
                        Bitmap resBitmap = BitmapFactory.decodeResource(getResources(), resId);

                        String path = FileUtil.saveImage(this, resBitmap, "resid_" + resId);
                        mShareModel.setIconUrl(path);
                    } catch (NumberFormatException e) {
                        ShareEngine.getIShareListener().onError("网页分享时，请设置正确的图片resID");
                        finish();
                    } catch (NullPointerException e) {
                        ShareEngine.getIShareListener().onError("网页分享时，读取resID图片失败");
                        finish();
                    } catch (Exception e) {
                        ShareEngine.getIShareListener().onError("网页分享时，resID图片保存本地失败");
                        finish();
                    }
                }
                break;
        }
    }

    private void share() {
        // With no Tencent instance, the activity just finishes, with no listener callback.
        if (null != ShareEngine.getTenCent()) {
            switch (getChannelFromProtocol()) {
                case "qq":
                    shareToQQ();
                    break;
                case "qzone":
                    shareToQZone();
                    break;
                // An unknown channel throws from onCreate instead of reporting through the
                // listener.
                default:
                    throw new IllegalStateException("您还没有指定分享渠道");
            }
        } else {
            finish();
        }
    }


    private void shareToQQ() {
        final Bundle params = new Bundle();
        // params is final so the load callbacks below can fill it and send it later. The
        // "req_type" values are passed to the SDK as given.
        switch (getContentTypeFromProtocol()) {
            case "imageText":
                params.putInt("req_type", 1);
                params.putString("title", mShareModel.getTitle());
                params.putString("summary", mShareModel.getSummary());
                // An empty or http icon goes straight into "imageUrl". Anything else is taken as a
                // local path, loaded by asyncHandleLocalImg, and sent as "imageLocalUrl" from the
                // success callback.
                if (TextUtils.isEmpty(mShareModel.getIconUrl()) || mShareModel.getIconUrl().startsWith("http")) {
                    params.putString("imageUrl", mShareModel.getIconUrl());
                    params.putString("targetUrl", mShareModel.getLinkUrl());
                    ShareEngine.getTenCent()
                            .shareToQQ(QQShareActivity.this, params, new QQIUiListener(ShareEngine.getIShareListener()));
                } else {
                    BitmapUtil.asyncHandleLocalImg(mShareModel.getIconUrl(),
                            0, new LoadPicCallBack() {
                                @Override
                                public void onLoadImgSuccess(String path, Bitmap resource) {
                                    params.putString("imageLocalUrl", path);
                                    params.putString("targetUrl", mShareModel.getLinkUrl());
                                    ShareEngine.getTenCent()
                                            .shareToQQ(QQShareActivity.this, params, new QQIUiListener(ShareEngine.getIShareListener()));
                                }

                                @Override
                                public void onLoadFail(final Exception e) {
                                    onLoadFailCallback(e);
                                }
                            });
                }
                break;
            case "singleImage":
                // A remote image is fetched by handleNetImgData with this activity as context, and
                // the delivered path is shared as a local image.
                if (mShareSingleImage.startsWith("http")) {//网络图片
                    BitmapUtil.handleNetImgData(mShareSingleImage, 0,
                            QQShareActivity.this, new LoadPicCallBack() {
                                @Override
                                public void onLoadImgSuccess(String path, Bitmap resource) {
                                    params.putInt("req_type", 5);
                                    params.putString("imageLocalUrl", path);
                                    ShareEngine.getTenCent()
                                            .shareToQQ(QQShareActivity.this, params, new QQIUiListener(ShareEngine.getIShareListener()));
                                }

                                @Override
                                public void onLoadFail(final Exception e) {
                                    onLoadFailCallback(e);
                                }
                            });
                } else {
                    params.putInt("req_type", 5);
                    BitmapUtil.asyncHandleLocalImg(mShareSingleImage, 0, new LoadPicCallBack() {
                        @Override
                        public void onLoadImgSuccess(String path, Bitmap resource) {
                            params.putString("imageLocalUrl", path);
                            ShareEngine.getTenCent()
                                    .shareToQQ(QQShareActivity.this, params, new QQIUiListener(ShareEngine.getIShareListener()));
                        }

                        @Override
                        public void onLoadFail(final Exception e) {
                            onLoadFailCallback(e);
                        }
                    });
                }
                break;
            // Only "imageText" and "singleImage" are handled for QQ, so "mutilImages" reaches here
            // and throws.
            default:
                throw new IllegalStateException("请选择分享类型");
        }
    }

    private void shareToQZone() {
        final String type = getContentTypeFromProtocol();
        final Bundle params = new Bundle();
        switch (type) {
            case "imageText":
                // QZone needs an icon. With none, the error is reported, finish() is called, and
                // break skips the share call.
                if (TextUtils.isEmpty(mShareModel.getIconUrl())) {
                    ShareEngine.getIShareListener().onError("QQ空间不设置IconUrl则无法分享");
                    finish();
                    break;
                }
                params.putInt("req_type", 1);
                params.putString("title", mShareModel.getTitle());
                params.putString("summary", mShareModel.getSummary());

                // QZone takes "imageUrl" as a list, so the icon is wrapped in a one-element list
                // and passed without loading it first.
                final ArrayList<String> iconImages = new ArrayList<>();
                iconImages.add(mShareModel.getIconUrl());
                params.putStringArrayList("imageUrl", iconImages);
                params.putString("targetUrl", mShareModel.getLinkUrl());
                ShareEngine.getTenCent()
                        .shareToQzone(this, params, new QQIUiListener(ShareEngine.getIShareListener()));
                break;
            case "singleImage":
                // Single images are sent through publishToQzone rather than shareToQzone, after
                // being loaded to a local path as in the QQ branch.
                if (mShareSingleImage.startsWith("http")) {//网络图片
                    BitmapUtil.handleNetImgData(mShareSingleImage,
                            0, QQShareActivity.this, new LoadPicCallBack() {
                                @Override
                                public void onLoadImgSuccess(String path, Bitmap resource) {
                                    params.putInt("req_type", 3);
                                    final ArrayList<String> images = new ArrayList<>();
                                    images.add(path);
                                    params.putStringArrayList("imageUrl", images);
                                    ShareEngine.getTenCent()
                                            .publishToQzone(QQShareActivity.this, params, new QQIUiListener(ShareEngine.getIShareListener()));
                                }

                                @Override
                                public void onLoadFail(final Exception e) {
                                    onLoadFailCallback(e);
                                }
                            });
                } else {
                    params.putInt("req_type", 3);
                    BitmapUtil.asyncHandleLocalImg(mShareSingleImage, 0, new LoadPicCallBack() {
                        @Override
                        public void onLoadImgSuccess(String path, Bitmap resource) {
                            final ArrayList<String> images = new ArrayList<>();
                            images.add(path);
                            params.putStringArrayList("imageUrl", images);
                            ShareEngine.getTenCent()
                                    .publishToQzone(QQShareActivity.this, params, new QQIUiListener(ShareEngine.getIShareListener()));
                        }

                        @Override
                        public void onLoadFail(final Exception e) {
                            onLoadFailCallback(e);
                        }
                    });
                }
                break;
            case "mutilImages":
                // The image list from the intent is passed as it is, without loading or checking
                // each entry.
                params.putInt("req_type", 3);
                params.putStringArrayList("imageUrl", mShareImages);
                ShareEngine.getTenCent()
                        .publishToQzone(this, params, new QQIUiListener(ShareEngine.getIShareListener()));
                break;
            default:
                throw new IllegalStateException("请选择分享类型");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 10103 and 10104 are handed to Tencent.onActivityResultData with a fresh
        // QQIUiListener, which reports and finishes. Any other request code finishes without a
        // callback.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new QQIUiListener(ShareEngine.getIShareListener()));
        } else if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new QQIUiListener(ShareEngine.getIShareListener()));
        } else {
            finish();
        }
    }

    private void onLoadFailCallback(final Exception e) {
        // Load callbacks can arrive off the UI thread, so the error report is posted through
        // mHandler, while finish() is called at once.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ShareEngine.getIShareListener().onError(e.getMessage());
            }
        });
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops any runnable still queued on mHandler once the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Adapts the SDK's IUiListener to the callback given at construction. Each outcome is
     * forwarded when that callback is non-null, and then the activity finishes. A new instance is
     * made for every share call.
     */
    private class QQIUiListener implements IUiListener {
        private IShareActionCallBack mShareListener;

        public QQIUiListener(IShareActionCallBack listener) {
            mShareListener = listener;
        }

        @Override
        public void onComplete(Object o) {
            if (null != mShareListener) {
                mShareListener.onComplete();
            }
            finish();
        }

        @Override
        public void onError(UiError uiError) {
            if(null != mShareListener) {
                mShareListener.onError(uiError.errorMessage);
            }
            finish();
        }

        @Override
        public void onCancel() {
            if(null != mShareListener) {
                mShareListener.onCancel();
            }
            finish();
        }
    }
}
