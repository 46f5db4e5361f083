/*
 * Measures from the width alone: the parent's height constraint is ignored and the quotient is
 * truncated, so width 601 with ratio 1.5 gives height 400.
 */
package com.lanvitor.sysmsglib.ui;

import android.content.Context;
import android.widget.ImageView;

/**
 * 宽高比固定的图片：高 = 宽 / ratio
 */
public class FixedRatioImageView extends ImageView {
    private final float ratio;

    public FixedRatioImageView(Context context, float ratio) {
        super(context);
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, (int) (width / ratio));
    }
}
