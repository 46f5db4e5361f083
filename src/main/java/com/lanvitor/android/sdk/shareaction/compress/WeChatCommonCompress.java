/*
 * Shrinks images for sharing to WeChat in three ways: re-encoding an image file as a quality-60
 * JPEG in the cache after subsampling, decoding a file into a bitmap that fits a kilobyte budget,
 * and JPEG-encoding a bitmap on the WorkQueue at falling quality until it fits a byte limit. Apart
 * from its lazily created singleton, the class holds no state. getCommonCompressResult relies on
 * computeSize to pick the decode sample rate from the image's long side and aspect ratio.
 * getZoomImage first decodes with a power-of-two sample, then rescales through the private
 * overload until the budget holds.
 */
package com.lanvitor.android.sdk.shareaction.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.WorkQueue;
import com.lanvitor.android.sdk.shareaction.interfaces.IBitmapCompressListener;
import com.lanvitor.android.sdk.shareaction.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WeChatCommonCompress {

    private static WeChatCommonCompress sInstance;

    public static final int THUMB_SIZE_KB = 30;
    /**
     * 128 * 1024 = 131072, a count of bytes rather than kilobytes.
     */
    public static final int THUMB_MINI_PROGRAM_SIZE_B = 128 * 1024;

    private WeChatCommonCompress() {

    }

    /**
     * Creates the instance on the first call; since it holds no fields, every caller can share it.
     */
    public static WeChatCommonCompress getInstance() {
        if (sInstance == null) {
            sInstance = new WeChatCommonCompress();
        }
        return sInstance;
    }

    /**
     * Decodes at the rate computeSize picks and re-encodes the result as a quality-60 JPEG. It
     * writes that JPEG to the cache under a name hashed from imgPath, so the same source path
     * always overwrites the same cache file, and returns that path.
     */
    public String getCommonCompressResult(String imgPath) throws IOException, NullPointerException {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = computeSize(imgPath);
        // decodeFile returns null for an undecodable file, and the compress call then throws the
        // NullPointerException this method declares, which syncHandleLocalImg catches.
        Bitmap result = BitmapFactory.decodeFile(imgPath, option);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        result.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
        // The pixels are no longer needed once the JPEG bytes sit in outputStream, so the bitmap
        // is freed before the file write.
        result.recycle();

        String imgMd5Name = FileUtil.getImgMd5Name(imgPath);
        String cacheTmpFile = FileUtil.getImageTmpPath(ShareEngine.getContext(), imgMd5Name);
        FileOutputStream fos = new FileOutputStream(cacheTmpFile);
        // The try/finally closes the file even when the write fails; the IOException still
        // propagates to the caller.
        try {
            fos.write(outputStream.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
        outputStream.close();
        return cacheTmpFile;
    }

    // 根据图片长边和宽高比计算采样率
    private int computeSize(String path) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // Reads only the dimensions, so no pixel memory is allocated for this probe.
        option.inJustDecodeBounds = true;
        option.inSampleSize = 1;
        BitmapFactory.decodeFile(path, option);
        int width = option.outWidth;
        int height = option.outHeight;
        // Odd sides are rounded up to even, e.g. 1081 becomes 1082, before the long and short
        // sides are compared.
        width = width % 2 == 1 ? width + 1 : width;
        height = height % 2 == 1 ? height + 1 : height;
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        float scale = ((float) shortSide / longSide);
        // Near-square to 16:9 images are banded by long side. For example, a 3000x4000 image gives
        // scale 0.75 and longSide 4000, which falls in the 1664..4990 band, so the rate is 2.
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                return 1;
            } else if (longSide >= 1664 && longSide < 4990) {
                return 2;
            } else if (longSide > 4990 && longSide < 10240) {
                return 4;
            } else {
                int factor = longSide / 1280;
                return factor == 0 ? 1 : factor;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            // For 16:9 to 2:1 images, the rate is the long side divided by 1280, at least 1;
            // 1080x1920 gives 1920 / 1280 = 1.
            int factor = longSide / 1280;
            return factor == 0 ? 1 : factor;
        } else {
            // longSide / (1280 / scale) equals shortSide / 1280, so very long images are sampled
            // by their short side. For example, 3000x9000 gives ceil(3000 / 1280) = 3, and
            // 1000x4000 gives 1.
            return (int) Math.ceil((double) longSide / (1280.0 / scale));
        }
    }

    public Bitmap getZoomImage(String imagePath, double baseSize) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, option);
        // A failed bounds decode reports -1, and zero sides would divide by zero when the ratio is
        // taken, so both cases return null early.
        if (option.outWidth == -1 || option.outHeight == -1
                || option.outWidth == 0 || option.outHeight == 0) {
            return null;
        }

        int imgWidth = option.outWidth;
        int imgHeight = option.outHeight;
        double scale = (double) imgWidth / imgHeight;
        int resizeWidth = 400;
        if (imgWidth > imgHeight) {
            option.outWidth = option.outWidth > resizeWidth ? resizeWidth : option.outWidth;
            option.outHeight = ((Double) (option.outWidth / scale)).intValue();
        } else {
            option.outHeight = option.outHeight > resizeWidth ? resizeWidth : option.outHeight;
            option.outWidth = ((Double) (option.outHeight * scale)).intValue();
        }
        // The largest power of two that still leaves more than baseSize KB of ARGB_8888 pixels, so
        // a large photo is not decoded at full resolution and the loop below sets the same size.
        option.inSampleSize = 1;
        while ((double) (imgWidth / (option.inSampleSize * 2)) * (imgHeight / (option.inSampleSize * 2))
                * 4 / 1024 > baseSize) {
            option.inSampleSize *= 2;
        }
        option.inJustDecodeBounds = false;
        Bitmap zoomImage = BitmapFactory.decodeFile(imagePath, option);
        if (zoomImage == null || zoomImage.isRecycled()) {
            return null;
        }

        // Measures the pixel memory in KB. rowBytes times height for ARGB_8888 is 4 bytes per
        // pixel, so a baseSize of 30 allows about 7680 pixels.
        double size = zoomImage.getRowBytes() * zoomImage.getHeight() / 1024;
        while (size > baseSize) {
            double ratio = size / baseSize;
            double sqrt = Math.sqrt(ratio);
            // Dividing each side by the square root of the ratio cuts the area by the ratio
            // itself. For example, 480 KB against 30 KB gives ratio 16, so each side is divided by
            // 4. The loop repeats because rounding can leave the size slightly over.
            zoomImage = getZoomImage(zoomImage, zoomImage.getWidth() / sqrt, zoomImage.getHeight() / sqrt);
            size = zoomImage.getRowBytes() * zoomImage.getHeight() / 1024;
        }
        return zoomImage;
    }

    /**
     * Stretches source to exactly maxWidth by maxHeight with filtering and returns a new bitmap.
     * Non-positive sizes throw, and a null or recycled source yields null.
     */
    private Bitmap getZoomImage(Bitmap source, double maxWidth, double maxHeight) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        if (maxWidth <= 0 || maxHeight <= 0) {
            throw new IllegalArgumentException("Width or  Height must greater than 0");
        }

        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        float scaleWidth = (float) maxWidth / sourceWidth;
        float scaleHeight = (float) maxHeight / sourceHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, true);
    }

    public void startAsyncCompressForBitmapToBytes(final Bitmap bitmap,
                                                   final int limitByteLength,
                                                   final boolean needRecycle,
                                                   final IBitmapCompressListener listener) {
        // Answers synchronously on the caller's thread with an empty array, before anything is
        // queued.
        if (bitmap == null || bitmap.isRecycled()) {
            listener.onFinished(new byte[0]);
            return;
        }

        WorkQueue.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Re-encodes the bitmap from quality 100 down by one per pass and stops at the
                // first encoding within limitByteLength. For example, if quality 100 gives 90000
                // bytes against a 32768 limit, it tries 99, 98 and so on. Qualities 100 down to 1
                // are tried; reaching 0 reports an empty array.
                int quality = 100;
                while (true) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    byte[] imgData = baos.toByteArray();
                    if (imgData.length > limitByteLength) {
                        quality -= 1;
                        if (quality <= 0 || quality > 100) {
                            listener.onFinished(new byte[0]);
                            // The bitmap is recycled only after the listener has been called, and
                            // only when the caller asked for it.
                            if (needRecycle) {
                                bitmap.recycle();
                            }
                            break;
                        } else {
                            baos.reset();
                        }
                    } else {
                        listener.onFinished(imgData);
                        if (needRecycle) {
                            bitmap.recycle();
                        }
                        break;
                    }
                }
            }
        });
    }
}
