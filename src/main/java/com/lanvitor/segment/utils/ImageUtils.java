/*
 * Converts dip to pixels with round-to-nearest and scales bitmaps to an exact size.
 */
package com.lanvitor.segment.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片与尺寸工具
 */
public class ImageUtils {

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 缩放到给定宽高
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // Clamps each side to at least 1 because createScaledBitmap throws for zero or negative
        // sizes; filtering is on for smoother scaling.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }
}
