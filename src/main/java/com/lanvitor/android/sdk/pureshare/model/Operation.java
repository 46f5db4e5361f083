/*
 * Pairs a share type with the click wrapper: the label and icon resource ids come from the type,
 * and a click hands that same type to the wrapper.
 */
package com.lanvitor.android.sdk.pureshare.model;

import com.lanvitor.android.sdk.pureshare.OperationClickImpWrap;

/**
 * 面板中的一个按钮：类型（文字、图标、编号）和点击处理
 */
public class Operation {
    private final ShareOperationType mType;
    private final OperationClickImpWrap mClickWrap;

    public Operation(ShareOperationType type, OperationClickImpWrap clickWrap) {
        mType = type;
        mClickWrap = clickWrap;
    }

    public ShareOperationType getType() {
        return mType;
    }

    public int getName() {
        return mType.getName();
    }

    public int getImg() {
        return mType.getImg();
    }

    public void onClick() {
        mClickWrap.onClick(mType);
    }
}
