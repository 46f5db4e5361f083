/*
 * Photo-and-video entry point to MediaCaptureActivity. Video slots are maxVideoNum minus
 * startVideoNum (a null start is 0), counted only when supportVideo is 1 and maxVideoNum is set,
 * and clamped at 0. Example: max 3 and start 5 give 0. A positive count adds video items to the
 * chooser and videoUrls to the result. A null duration is stored as 0, which means no limit.
 */
package com.lanvitor.android.sdk.media.router;

import android.content.Context;

/**
 * 拍照、录像或从相册选择，上传后回传 {"urls": [...], "videoUrls": [...]}
 */
public class VideoUploader {

    public static void capturePic(Context context, int routerId, Integer maxPicCount, Integer startNum, Integer maxVideoNum,
                                  Integer startVideoNum, String type, String pickerType, Integer needEdit,
                                  Integer supportVideo, Long videoMaxDuration, String waterMark, Integer templateType,
                                  String[] templateArray, String[] templateArrayVAndroid, String[] templateArrayHAndroid) {
        int videos = supportVideo != null && supportVideo == 1 && maxVideoNum != null
                ? maxVideoNum - (startVideoNum == null ? 0 : startVideoNum) : 0;
        context.startActivity(MediaCaptureActivity.withOptions(
                MediaCaptureActivity.newIntent(context, routerId, maxPicCount, startNum, pickerType, waterMark),
                type, needEdit, templateType, templateArray, templateArrayVAndroid, templateArrayHAndroid)
                .putExtra(MediaCaptureActivity.EXTRA_VIDEO_COUNT, Math.max(0, videos))
                .putExtra(MediaCaptureActivity.EXTRA_VIDEO_DURATION, videoMaxDuration == null ? 0L : videoMaxDuration));
    }
}
