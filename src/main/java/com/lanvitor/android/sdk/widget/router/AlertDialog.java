/*
 * Builds and shows the dialog inside a runnable given to Widgets.runOnMain. The dialog cannot be
 * cancelled by back or an outside touch, so every answer comes from a button. A press dismisses
 * the dialog and delivers the button's zero-based index to routerId.
 */
package com.lanvitor.android.sdk.widget.router;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * The route wirelessAlert: a modal dialog with a title, a text and one button per entry of
 * buttonArr; answers {"index": the pressed button's index}.
 */
public class AlertDialog {

    public static void showDialog(final Context context, final int routerId, final String title, final String text,
                                  final String[] buttonArr) {
        Widgets.runOnMain(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                LinearLayout root = new LinearLayout(context);
                root.setOrientation(LinearLayout.VERTICAL);
                root.setBackgroundColor(Color.WHITE);
                // 16dp converted to pixels by Widgets.dp; the title gets no bottom padding, so the
                // message's top padding forms the gap.
                int p = Widgets.dp(context, 16);
                // A null or empty title or text is left out.
                if (!TextUtils.isEmpty(title)) {
                    TextView t = new TextView(context);
                    t.setText(title);
                    t.setTextSize(18);
                    t.setTypeface(Typeface.DEFAULT_BOLD);
                    t.setTextColor(Color.BLACK);
                    t.setPadding(p, p, p, 0);
                    root.addView(t);
                }
                if (!TextUtils.isEmpty(text)) {
                    TextView m = new TextView(context);
                    m.setText(text);
                    m.setTextSize(15);
                    m.setTextColor(Color.DKGRAY);
                    m.setPadding(p, p, p, p);
                    root.addView(m);
                }
                // two buttons side by side, more of them one under another
                LinearLayout buttons = new LinearLayout(context);
                // For example, {"No", "Yes"} share one row with equal widths, while three or more
                // buttons stack at full width.
                buttons.setOrientation(buttonArr.length > 2 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                for (int i = 0; i < buttonArr.length; i++) {
                    final int index = i;
                    TextView b = Widgets.button(context, buttonArr[i], null, null, "", Color.rgb(0x1E, 0x88, 0xE5));
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissed before delivering, so the dialog is gone however the
                            // result is handled.
                            dialog.dismiss();
                            Map<String, Object> result = new HashMap<>();
                            // Follows buttonArr order: the second button answers {"index": 1}.
                            result.put("index", index);
                            Router.deliverResult(routerId, result);
                        }
                    });
                    // Width 0 with weight 1 splits the row equally; vertical buttons fill the
                    // width.
                    buttons.addView(b, buttonArr.length > 2
                            ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                }
                root.addView(buttons);
                // Fixed 280dp width; the height wraps the content.
                dialog.setContentView(root, new LinearLayout.LayoutParams(Widgets.dp(context, 280), LinearLayout.LayoutParams.WRAP_CONTENT));
                Widgets.show(dialog, context);
            }
        });
    }
}
