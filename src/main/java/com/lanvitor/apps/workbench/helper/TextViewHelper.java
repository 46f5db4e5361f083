/*
 * Returns a TextView's text without leading and trailing whitespace, or shows the given string
 * resource as a toast and returns null when nothing is left.
 */
package com.lanvitor.apps.workbench.helper;

import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanvitor.android.utils.ToastUtils;

/**
 * TextView 帮助方法类
 */
public class TextViewHelper {
    /**
     * 获取TextView的Text，为空时提示message并返回null
     */
    public static String getTrimmedText(TextView textView, @StringRes int message) {
        String text = textView.getText().toString().trim();

        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(message);
            return null;
        }

        return text;
    }
}
