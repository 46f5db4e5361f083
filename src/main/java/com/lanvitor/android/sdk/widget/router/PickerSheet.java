/*
 * Builds the shared bottom sheet for the picker routes and makes sure the route gets one answer. A
 * subclass supplies choice(). The caller adds wheels through addColumn() after the constructor and
 * then calls show(). Confirm answers with choice() and then dismisses, which does not fire the
 * cancel listener. The cancel button, Back and an outside tap all cancel, which answers {"cancel":
 * true}. The answered flag drops any later answer.
 */
package com.lanvitor.android.sdk.widget.router;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * The bottom sheet of the pickers: cancel button (left), title, confirm button (right), and the
 * wheel columns under them. The route gets one answer: the choice, or {"cancel": true} for the left
 * button, Back or a tap outside.
 */
abstract class PickerSheet {
    /**
     * Kept for building columns and for choosing the window type in show().
     */
    final Context context;
    /**
     * A LinearLayout is horizontal by default, so the columns sit side by side.
     */
    final LinearLayout columns;
    private final Dialog dialog;
    private final int routerId;
    /**
     * Set on the first answer; later ones are ignored.
     */
    private boolean answered;

    PickerSheet(Context context, int routerId, String title, String rightText, String rightColor, String rightSize,
                String leftText, String leftColor, String leftSize) {
        this.context = context;
        this.routerId = routerId;
        dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        // Null or empty texts, colours and sizes fall back to the given defaults inside
        // Widgets.button.
        TextView left = Widgets.button(context, leftText, leftColor, leftSize, "取消", Color.DKGRAY);
        TextView right = Widgets.button(context, rightText, rightColor, rightSize, "确定", Color.rgb(0x1E, 0x88, 0xE5));
        TextView head = new TextView(context);
        head.setText(title == null ? "" : title);
        head.setTextColor(Color.BLACK);
        head.setTextSize(16);
        head.setGravity(Gravity.CENTER);
        bar.addView(left);
        // Weight 1 with zero width gives the title all the space the two buttons leave, so it
        // stays between them.
        bar.addView(head, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(right);
        root.addView(bar);
        columns = new LinearLayout(context);
        root.addView(columns);
        dialog.setContentView(root);
        // Makes the sheet a full-width window at the bottom of the screen.
        Widgets.toBottom(dialog);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so this button goes through the same cancel
                // listener as Back and outside taps.
                dialog.cancel();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is read before dismiss, while the wheels still hold their selections.
                answer(choice());
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                Map<String, Object> result = new HashMap<>();
                result.put("cancel", true);
                answer(result);
            }
        });
    }

    /** What the confirm button answers. */
    abstract Map<String, Object> choice();

    /**
     * Every column gets weight 1, so the columns share the width equally.
     */
    WheelColumn addColumn() {
        WheelColumn column = new WheelColumn(context);
        columns.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return column;
    }

    void show() {
        Widgets.show(dialog, context);
    }

    /**
     * The first caller wins; a cancel that comes after confirm, or the reverse, is dropped.
     */
    private void answer(Map<String, Object> result) {
        if (!answered) {
            answered = true;
            Router.deliverResult(routerId, result);
        }
    }
}
