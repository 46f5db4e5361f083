/*
 * Grid that lays out every row at full height and refuses all touches, for use inside scrolling
 * containers.
 */
package com.lanvitor.sysmsglib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 列表行里的图片九宫格：全部行都显示，触摸交给卡片的点击区域
 */
public class GridViewForScrollView_NoTouch extends GridView {

    public GridViewForScrollView_NoTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two so it fits MeasureSpec's size bits; AT_MOST then lets
        // the grid take the full height of all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
