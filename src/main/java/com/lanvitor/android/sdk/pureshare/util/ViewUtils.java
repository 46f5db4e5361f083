/*
 * Converts dp to pixels with the display density and enlarges a view's touch area through its
 * parent.
 */
package com.lanvitor.android.sdk.pureshare.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ViewUtils {

    public static float pxFromDp(Context context, float dp) {
        // E.g. 8 dp at density 2.0 is 16 px; the result is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 把 view 的点击区域扩到 bounds（父 View 坐标）；bounds 为 null 时取消
     */
    public static void enableTouchDelegate(View view, Rect bounds) {
        if (!(view.getParent() instanceof View)) {
            // Without a parent View there is nowhere to set a delegate, so nothing happens; a
            // parent holds one delegate, so a new one replaces any earlier.
            return;
        }
        ((View) view.getParent()).setTouchDelegate(bounds == null ? null : new TouchDelegate(bounds, view));
    }
}
