/*
 * Reads the screen width and converts dp to pixels, both from the context's display metrics.
 */
package com.lanvitor.fengche.lib.base.util;

import android.content.Context;

/**
 * 屏幕尺寸与 dp 换算
 */
public class DisplayUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthPixels(Context context) {
        return getScreenWidth(context);
    }

    public static float dp2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Adds 0.5 before the int cast to round to nearest instead of truncating, so 3dp at density
     * 1.5 gives 4.5 + 0.5, cast to 5.
     */
    public static int dpToPxInt(Context context, float dp) {
        return (int) (dp2Px(context, dp) + 0.5f);
    }
}
