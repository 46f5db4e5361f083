/*
 * Turns dp into pixels by screen density, rounding half up: 10dp at density 2.75 gives 28.
 */
package com.lanvitor.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
