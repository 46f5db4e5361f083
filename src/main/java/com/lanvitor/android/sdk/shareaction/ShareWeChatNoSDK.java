/*
 * Opens the timeline share screen of the app named by PkgUtil.WECHAT_PKG_NAME with several images
 * and a text; a missing app or an empty list shows a toast and stops. File URIs become content
 * URIs of this app's "<package>.shareprovider" FileProvider, and the intent grants read access to
 * them.
 */
package com.lanvitor.android.sdk.shareaction;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.lanvitor.android.sdk.shareaction.util.PkgUtil;
import com.lanvitor.android.sdk.shareaction.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 不经微信 SDK，直接把多张图片交给微信朋友圈的分享页（没有分享结果回调）
 */
public class ShareWeChatNoSDK {
    /**
     * Activity class inside that package, targeted directly through setComponent.
     */
    private static final String TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    public static void shareMultiImgCircle(Activity activity, String text, ArrayList<Uri> images) {
        if (!PkgUtil.isInstallWeChat(activity)) {
            ToastUtil.showShareToast(activity, "您未安装微信，请安装后重新尝试");
            return;
        }
        if (images == null || images.isEmpty()) {
            ToastUtil.showShareToast(activity, "请选择1到9张图片");
            return;
        }
        // file:// 交给别的应用会被系统拒绝，换成本应用 FileProvider 的 content://
        ArrayList<Uri> streams = new ArrayList<>(images.size());
        for (Uri uri : images) {
            if ("file".equals(uri.getScheme())) {
                // getUriForFile throws IllegalArgumentException unless that provider is declared
                // and covers the file's path.
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".shareprovider",
                        new File(uri.getPath()));
            }
            streams.add(uri);
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(new ComponentName(PkgUtil.WECHAT_PKG_NAME, TIMELINE_UI));
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
        // The text is put under both this key and EXTRA_TEXT.
        intent.putExtra("Kdescription", text);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
