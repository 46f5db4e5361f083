/*
 * Shows share messages through one shared Toast, so a new message replaces the text of the current
 * one instead of queueing another.
 */
package com.lanvitor.android.sdk.shareaction.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast mToast;

    public static void showShareToast(Context context, String text) {
        if (mToast == null) {
            // Built once from the application context, so the static field holds no reference to
            // the caller's activity.
            mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        }
        // Also needed on later calls, when the reused toast still holds the previous text.
        mToast.setText(text);
        mToast.show();
    }
}
