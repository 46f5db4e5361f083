/*
 * Adds pure_share_item_space pixels on both left and right of every item, so neighbouring buttons
 * end up twice that apart and each end of the row gets one space.
 */
package com.lanvitor.android.sdk.pureshare;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 按钮之间的横向间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public SpacesItemDecoration(Context context) {
        mSpace = context.getResources().getDimensionPixelSize(R.dimen.pure_share_item_space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mSpace;
        outRect.right = mSpace;
    }
}
