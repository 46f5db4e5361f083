package com.lanvitor.android.sdk.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 带样式的提示（style 如 "success"）
 */
public class SCToast {

    public static void toast(Context context, String style, String text, int duration) {
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
