/*
 * Untitled, non-cancelable dialog whose content is built in code: a vertical, centered layout with
 * a spinner above a loading label.
 */
package com.lanvitor.android.sdk.fcprompt.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈与“加载中…”，不可取消。
 */
public class FCLoadingDialog extends Dialog {

    public FCLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor touches outside dismiss it; only an explicit dismiss closes it.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24dp of padding converted to pixels; for example, density 3.0 gives 72px on each side.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中…");
        layout.addView(text);
        setContentView(layout);
    }
}
