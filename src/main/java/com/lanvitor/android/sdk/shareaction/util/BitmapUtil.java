/*
 * Turns an image given as a URL, a resource ID or a local path into a compressed JPEG file in the
 * cache and, optionally, a thumbnail bitmap, reporting through LoadPicCallBack. Network images are
 * downloaded once and cached under a name hashed from the URL. Every path except the resource one
 * then reaches syncHandleLocalImg, which validates the file, compresses it through
 * WeChatCommonCompress and passes it to handleLocalImgResult for the thumbnail. SendLogManager
 * receives the URL, path and exception along the way.
 */
package com.lanvitor.android.sdk.shareaction.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.android.sdk.shareaction.LoadPicCallBack;
import com.lanvitor.android.sdk.shareaction.WorkQueue;
import com.lanvitor.android.sdk.shareaction.compress.WeChatCommonCompress;
import com.lanvitor.android.sdk.shareaction.log.SendLogManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {

    private final static String TAG = "Luban_Bitmap";

    /**
     * 功能说明(处理网络图片的流程): 如果本地已缓存该链接对应的图片,那么直接处理本地图片;
     * 否则先下载到本地再处理本地图片
     */
    public static void handleNetImgData(final String url, final int thumbImgMaxSize, final Context context, final LoadPicCallBack loadPicUrlCallBack) {
        // Returns without any callback, since there is either nothing to load or no one to tell.
        if (TextUtils.isEmpty(url) || loadPicUrlCallBack == null) {
            return;
        }
        SendLogManager.addImageUrl(url);
        // Passing a new Throwable makes the log show the caller's stack along with the URL.
        Log.e(TAG, "internet image url:" + url, new Throwable());
        WorkQueue.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String imgMd5Name = FileUtil.getImgMd5Name(url);

                String cacheTmpFile = FileUtil.getImageTmpPath(context, imgMd5Name);

                // The hashed name gives one URL one path, so an earlier download is reused. A
                // zero-length file counts as missing and is fetched again.
                if (FileUtil.checkFileExist(cacheTmpFile)) {
                    syncHandleLocalImg(cacheTmpFile, thumbImgMaxSize, loadPicUrlCallBack);
                } else {
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setRequestMethod("GET");
                        connection.setDoInput(true);
                        connection.setUseCaches(false);
                        // Both connect and read time out after 3 seconds, and the resulting
                        // exception reaches onLoadFail.
                        connection.setConnectTimeout(3000);
                        connection.setReadTimeout(3000);
                        connection.connect();

                        InputStream inputStream = connection.getInputStream();
                        // saveImage returns null on a write error, which syncHandleLocalImg's
                        // validity check then reports as a failure.
                        String imgLocalPath = FileUtil.saveImage(context, inputStream, imgMd5Name);
                        syncHandleLocalImg(imgLocalPath, thumbImgMaxSize, loadPicUrlCallBack);
                    } catch (Exception e) {
                        loadPicUrlCallBack.onLoadFail(e);
                        e.printStackTrace();
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            }
        });
    }

    public static void asyncHandleLocalImg(final String imgLocalPath, final int thumbImgMaxSize, final LoadPicCallBack loadPicUrlCallBack) {
        WorkQueue.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                syncHandleLocalImg(imgLocalPath, thumbImgMaxSize, loadPicUrlCallBack);
            }
        });
    }

    /**
     * 功能说明(处理本地图片的流程): 使用微信压缩到指定路径后处理压缩结果;
     * 压缩失败则回调失败
     */
    public static void syncHandleLocalImg(String imgLocalPath, int thumbImgMaxSize, final LoadPicCallBack loadPicUrlCallBack) {
        // The path must be non-empty and point to an existing, non-empty file that ImageType
        // accepts as an image.
        if (!checkImagePathValidity(imgLocalPath)) {
            loadPicUrlCallBack.onLoadFail(new Exception("save image to local path is failed or image file is invalid"));
            return;
        }

        SendLogManager.addImageLocalPath(imgLocalPath);
        Log.e(TAG, "image local path:" + imgLocalPath, new Throwable());

        // Starts empty, so either caught exception leaves it empty and the flow ends in onLoadFail
        // below.
        String weChatCompressPath = "";
        try {
            weChatCompressPath = WeChatCommonCompress.getInstance().getCommonCompressResult(imgLocalPath);
        } catch (IOException e) {
            e.printStackTrace();
            SendLogManager.addException(e);
            SendLogManager.beginSendBugtags();
        } catch (NullPointerException e) {
            e.printStackTrace();
            SendLogManager.addException(e);
            SendLogManager.beginSendBugtags();
        } finally {
            // Clears the collected URL, path and exception after every compression, success or
            // failure, so the next load starts fresh.
            SendLogManager.clearContent();
        }


        if (!TextUtils.isEmpty(weChatCompressPath)) {
            handleLocalImgResult(imgLocalPath, weChatCompressPath, thumbImgMaxSize, loadPicUrlCallBack);
        } else {
            loadPicUrlCallBack.onLoadFail(new Exception("compress image to local path is failed"));
        }
    }

    /**
     * 功能说明(处理压缩后的流程): 如果传入的thumbImgMaxSize参数有效,那么我们就进行缩略处理并且保存
     */
    private static void handleLocalImgResult(String imgLocalPath, String luBanCompressPath, int thumbImgMaxSize, LoadPicCallBack loadPicUrlCallBack) {
        if (TextUtils.isEmpty(luBanCompressPath)) {
            loadPicUrlCallBack.onLoadFail(new Exception("save image to local path is failed"));
            return;
        }
        if (!TextUtils.isEmpty(luBanCompressPath)) {
            if (thumbImgMaxSize > 0) {
                // Reuses a thumbnail already stored for the original path. Otherwise it decodes
                // one within thumbImgMaxSize KB of pixel memory, and the result is stored again
                // either way.
                Bitmap bm = ImgStoreUtil.getThumbBitmap(imgLocalPath);
                if (bm == null) {
                    bm = WeChatCommonCompress.getInstance().getZoomImage(imgLocalPath, thumbImgMaxSize);
                }
                ImgStoreUtil.saveThumbBitmap(imgLocalPath, bm);
                loadPicUrlCallBack.onLoadImgSuccess(luBanCompressPath, bm);
            } else {
                // A thumbImgMaxSize of zero or less skips the thumbnail, and the callback gets
                // null.
                loadPicUrlCallBack.onLoadImgSuccess(luBanCompressPath, null);
            }
        } else {
            loadPicUrlCallBack.onLoadFail(new Exception("save image to local path is failed"));
        }
    }


    public static void handleLocalThumbData(final String url, final int thumbImgMaxSize, final Context context, final LoadPicCallBack loadPicUrlCallBack) {

        if (TextUtils.isEmpty(url) || loadPicUrlCallBack == null) {
            return;
        }

        WorkQueue.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Anything that starts with http or has no dot goes to the resource branch, where
                // parseInt must succeed; otherwise the NumberFormatException reaches onLoadFail.
                // Strings with a dot are handled as file paths.
                if (url.startsWith("http") || !url.contains(".")) {
                    try {
                        int rid = Integer.parseInt(url); // 判断为资源ID
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), rid);
                        // Saves the resource as a quality-100 JPEG under a name hashed from the ID
                        // string. This branch skips the WeChat compression, so the callback
                        // receives this saved path.
                        String path = FileUtil.saveImage(context, bitmap, FileUtil.getImgMd5Name(url));
                        Bitmap newBitmap = WeChatCommonCompress.getInstance().getZoomImage(path, thumbImgMaxSize);
                        ImgStoreUtil.saveThumbBitmap(path, newBitmap);
                        loadPicUrlCallBack.onLoadImgSuccess(path, newBitmap);
                    } catch (Exception e) {
                        loadPicUrlCallBack.onLoadFail(e);
                        e.printStackTrace();
                    }
                } else {
                    syncHandleLocalImg(url, thumbImgMaxSize, loadPicUrlCallBack);
                }
            }
        });
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Encodes as PNG, which ignores the quality value, so the bytes are lossless.
            // Recycling afterwards is possible because the encoded bytes are already in the
            // stream.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            if (recycle) {
                bitmap.recycle();
            }
            byte[] bytes = stream.toByteArray();
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bytes;
        } else {
            // A null or recycled bitmap gives null here, not the empty array that
            // startAsyncCompressForBitmapToBytes reports.
            return null;
        }
    }

    private static boolean checkImagePathValidity(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        if (!file.exists() || file.length() == 0) {
            return false;
        }

        return ImageType.isImage(path);
    }

}
