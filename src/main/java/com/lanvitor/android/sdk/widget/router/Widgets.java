package com.lanvitor.android.sdk.widget.router;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * What the route targets share: routes may come on any thread and with the application as the
 * context, so windows are built on the main thread and, without an activity, as system alerts
 * (the app holds SYSTEM_ALERT_WINDOW).
 */
final class Widgets {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Widgets() {
    }

    static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    static void postDelayed(Runnable r, long ms) {
        MAIN.postDelayed(r, ms);
    }

    /** Shows the dialog over the activity, or over everything when it was built on the application. */
    static void show(Dialog dialog, Context context) {
        Window window = dialog.getWindow();
        if (!(context instanceof Activity) && window != null) {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
    }

    /** A sheet at the bottom of the screen, as wide as it. */
    static void toBottom(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new GradientDrawable());
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** A button's text, colour (#RRGGBB) and size (sp, as text), each falling back to the given one. */
    static TextView button(Context context, String text, String color, String size, String defText, int defColor) {
        TextView b = new TextView(context);
        b.setText(TextUtils.isEmpty(text) ? defText : text);
        b.setTextColor(parseColor(color, defColor));
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, parseFloat(size, 16));
        b.setGravity(Gravity.CENTER);
        int p = dp(context, 12);
        b.setPadding(p, p, p, p);
        b.setClickable(true);
        return b;
    }

    static int parseColor(String color, int def) {
        if (TextUtils.isEmpty(color)) {
            return def;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    static float parseFloat(String s, float def) {
        if (TextUtils.isEmpty(s)) {
            return def;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
