/*
 * Shows a short toast at the bottom centre through ToastUtils, so ContextHolder must be
 * initialised first.
 */
package com.lanvitor.android.utils;

import android.view.Gravity;
import android.widget.Toast;

/**
 * 通用界面方法
 */
public final class Common {

    private Common() {
    }

    /**
     * 屏幕底部的短提示
     */
    public static void showFooterToast(String message) {
        ToastUtils.showToast(message, Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }
}
