/*
 * A LinearLayoutManager with no added behaviour; the constructor passes orientation and reverse
 * order straight through.
 */
package com.lanvitor.android.sdk.pureshare.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
