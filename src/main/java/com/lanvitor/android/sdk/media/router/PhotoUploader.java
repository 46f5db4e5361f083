/*
 * Photo-only entry point: builds the intent with newIntent and withOptions and starts
 * MediaCaptureActivity. No video extras are set, so the video count reads as 0, the chooser offers
 * photo items only and the result carries just urls.
 */
package com.lanvitor.android.sdk.media.router;

import android.content.Context;

/**
 * 拍照或从相册选图，上传后回传 {"urls": [...]}
 */
public class PhotoUploader {

    public static void capturePic(Context context, int routerId, Integer maxPicCount, Integer startNum, String type,
                                  String pickerType, Integer needEdit, String waterMark, Integer templateType,
                                  String[] templateArray, String[] templateArrayVAndroid, String[] templateArrayHAndroid) {
        context.startActivity(MediaCaptureActivity.withOptions(
                MediaCaptureActivity.newIntent(context, routerId, maxPicCount, startNum, pickerType, waterMark),
                type, needEdit, templateType, templateArray, templateArrayVAndroid, templateArrayHAndroid));
    }
}
