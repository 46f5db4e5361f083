/*
 * Turns a flat set of share arguments into a ShareConstructorParam and shows the share window over
 * the activity's content view. With no URL, it builds an image-only share of type 1 with header,
 * copy link and preview turned off. Otherwise it builds a link share of type 0 carrying title,
 * content, car fields and extras, plus an optional mini-program model parsed from JSON. The
 * channel and operation lists then pass through ChannelsConverter and OperationsConverter.
 * Building and showing run on the main thread, posted there when the call comes from another
 * thread, and results return through ShareResultCallBackImp with the request code.
 */
package com.lanvitor.android.sdk.pureshare.open;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.lanvitor.android.sdk.pureshare.ShareConstructorParam;
import com.lanvitor.android.sdk.pureshare.ShareSocialWindowDelegate;
import com.lanvitor.android.sdk.pureshare.model.MiniProgramModel;
import com.lanvitor.android.sdk.pureshare.open.converter.ChannelsConverter;
import com.lanvitor.android.sdk.pureshare.open.converter.OperationsConverter;
import com.lanvitor.android.sdk.pureshare.open.model.MiniProgramData;
import com.lanvitor.android.sdk.pureshare.open.shareimp.ShareClickListenerImp;
import com.lanvitor.android.sdk.pureshare.open.shareimp.ShareResultCallBackImp;
import com.lanvitor.android.sdk.pureshare.util.GsonSingleton;

import java.util.List;
import java.util.Map;

public class ShareOpenRouter {

    /**
     * Nullable inputs have defined meanings. A null isTitleHidden shows the header, a null carNum
     * becomes an empty string, and null channels or operations select the converters' fallback
     * paths.
     */
    public static void openShareModule(final Activity context,
                                       final int requestCode,
                                       final Boolean isTitleHidden,
                                       final List<String> channels,
                                       final List<String> operations,
                                       final String title,
                                       final String content,
                                       final String url,
                                       final String image,
                                       final String carId,
                                       final String scene,
                                       final String carSeriseModel,
                                       final Integer carNum,
                                       final String platform,
                                       final String miniProgramProps,
                                       final String prefix,
                                       final Map<String, String> installmentParams,
                                       final Map<String, Object> extraData) {

        // Looked up on the calling thread before the thread check. The same view anchors the share
        // window and provides the post target for reaching the main thread.
        final View contentView = context.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ShareConstructorParam.Builder builder;
                // Stays false in the image-only branch, so the click listener is never told a mini
                // program is bound there.
                boolean hasMiniProgram = false;
                // A null or empty URL takes the image-only path. That path ignores title, content,
                // car fields, channels, operations and miniProgramProps entirely.
                if (TextUtils.isEmpty(url)) {
                    builder = new ShareConstructorParam.Builder()
                            .setImgUrl(image)
                            .setShareType(1)
                            .hasHeader(false)//不显示header
                            .hasCopyLink(false)//不显示复制链接
                            .hasPreview(false);//不显示预览
                } else {
                    builder = new ShareConstructorParam.Builder()
                            .setShareType(0)
                            .hasHeader(isTitleHidden == null||!isTitleHidden)//有没有header
                            .setAddChannel(true)
                            .setTitle(title)
                            .setContent(content)
                            .setImgUrl(image)
                            .setUrl(url)
                            .setCarId(carId)//车源编号
                            .setScene(scene)
                            .setCarModelName(carSeriseModel)//车型名称
                            .setShareCarNum(carNum != null ? Integer.toString(carNum) : "")//车辆数量
                            .setSavePrice(prefix)
                            .setInstallmentParams(installmentParams)
                            .setPlatform(platform)//平台
                            .setExtraData(extraData);
                    // Declared outside the JSON check so it can be read after the converters run.
                    MiniProgramData miniProgramData = null;
                    if (!TextUtils.isEmpty(miniProgramProps)) {
                        // Malformed JSON makes Gson throw, which aborts the whole run before the
                        // window is shown.
                        miniProgramData = GsonSingleton.getGsonInstance()
                                .fromJson(miniProgramProps, MiniProgramData.class);
                        MiniProgramModel miniProgramModel = new MiniProgramModel();
                        miniProgramModel.setTitle(miniProgramData.miniTitle);
                        miniProgramModel.setDescription(miniProgramData.miniDesc);
                        miniProgramModel.setImgUrl(miniProgramData.hdImageURLString);
                        miniProgramModel.setWebpageUrl(miniProgramData.miniURLString);
                        miniProgramModel.setUserName(miniProgramData.userName);
                        miniProgramModel.setPath(miniProgramData.path);
                        miniProgramModel.setMiniProgramTest(miniProgramData.miniProgramTest);
                        builder.setMiniProgramModel(miniProgramModel);
                    }
                    // Both converters mutate this same builder, so they must run before build().
                    // ChannelsConverter re-parses miniProgramProps on its own when channels is
                    // null.
                    ChannelsConverter.convert(builder, channels, miniProgramProps);
                    OperationsConverter.convert(builder, operations, carId);
                    // Uses the binding flag for the listener, a separate field from the entrance
                    // flag ChannelsConverter reads.
                    if (miniProgramData != null)
                        hasMiniProgram = miniProgramData.isMiniAppBinded();
                }

                ShareSocialWindowDelegate.getShareSocialInstance(context, contentView, builder.build(), new ShareClickListenerImp(hasMiniProgram, new ShareResultCallBackImp(requestCode))).show();
            }
        };

        // Comparing loopers detects whether the call is on the main thread. If it is not,
        // View.post queues the runnable onto the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            contentView.post(runnable);
        } else {
            runnable.run();
        }
    }
}
