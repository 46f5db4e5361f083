/*
 * Keeps at most one modal loading box on screen, held in a static field. Both show and close go
 * through the main thread, so the field is only touched there. Show first removes any earlier box,
 * so repeated calls replace rather than stack. Close dismisses and forgets it; it does nothing
 * when none is shown.
 */
package com.lanvitor.android.sdk.widget.router;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvitor.android.sdk.widget.toast.SCToast;

/**
 * The route wirelessLoading: show puts up the one loading overlay (the text under a spinner, or
 * under the named icon), hide takes it away. It can't be cancelled by the user.
 */
public class LoadingDialog {
    /**
     * The box now on screen, or null. It is written only inside the main-thread runnables.
     */
    private static Dialog dialog;

    public static void showLoadingDialog(final Context context, final String text, final String icon) {
        Widgets.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Clears the earlier box first, so a second show replaces the first instead of
                // leaving an orphan that close could no longer reach.
                dismiss();
                Dialog d = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Back and outside taps are ignored, so only closeLoadingDialog removes it.
                d.setCancelable(false);
                LinearLayout box = new LinearLayout(context);
                box.setOrientation(LinearLayout.VERTICAL);
                box.setGravity(Gravity.CENTER);
                int p = Widgets.dp(context, 20);
                box.setPadding(p, p, p, p);
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(Color.argb(0xCC, 0, 0, 0));
                bg.setCornerRadius(Widgets.dp(context, 8));
                box.setBackground(bg);
                // A null or empty icon gives a spinner; otherwise SCToast supplies the named icon.
                View sign = TextUtils.isEmpty(icon) ? new ProgressBar(context) : SCToast.icon(context, icon, 40);
                box.addView(sign);
                // The text line is optional; without it the box holds only the spinner or icon.
                if (!TextUtils.isEmpty(text)) {
                    TextView t = new TextView(context);
                    t.setText(text);
                    t.setTextColor(Color.WHITE);
                    t.setPadding(0, Widgets.dp(context, 10), 0, 0);
                    box.addView(t);
                }
                d.setContentView(box);
                // An empty GradientDrawable draws nothing, so only the rounded translucent box is
                // seen, not the theme's dialog frame.
                d.getWindow().setBackgroundDrawable(new GradientDrawable());
                dialog = d;
                Widgets.show(d, context);
            }
        });
    }

    public static void closeLoadingDialog() {
        Widgets.runOnMain(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * Drops the reference even when the dialog is no longer showing, so a later close does
     * nothing.
     */
    private static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
