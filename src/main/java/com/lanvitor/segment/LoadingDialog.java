/*
 * Shows a borderless, untitled dialog whose content is a fixed 120dp square holding a progress
 * spinner and a text tip. The message and icon may be set before the views exist: they are kept in
 * fields and pushed into the views after show() has run onCreate, so callers can configure the
 * dialog in any order. The nested Builder creates the dialog, copies its message and icon into it
 * and stops touches outside the dialog from cancelling it.
 */
package com.lanvitor.segment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvitor.segment.utils.ImageUtils;

/**
 * 加载框
 */
public class LoadingDialog extends Dialog {
    private Context context;

    private CharSequence message;
    private TextView messageView;

    @DrawableRes
    private int iconRes;
    private ProgressBar progressBar;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Window features must be requested before setContentView below; requesting them after
        // content is set throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View content = getLayoutInflater().inflate(R.layout.segment_dialog_loading, null);
        // 120dp converted to pixels gives both the width and the height, so the dialog stays
        // square however long the tip text is.
        int size = ImageUtils.dipToPx(getContext(), 120);
        setContentView(content, new ViewGroup.LayoutParams(size, size));

        progressBar = (ProgressBar) content.findViewById(R.id.progress);
        messageView = (TextView) content.findViewById(R.id.tv_tip);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        // Before onCreate the view is still null, so the text is only stored here and applied
        // later by show().
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setIcon(@DrawableRes int resId) {
        this.iconRes = resId;
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, resId));
        }
    }

    @Override public void show() {
        super.show();
        // Dialog.show creates the views on its first call, so this replays values set earlier; an
        // icon id of 0 means none was set and leaves the spinner's default drawable.
        if (message != null) {
            setMessage(message);
        }
        if (iconRes != 0) {
            setIcon(iconRes);
        }
    }

    public static class Builder {
        private Context context;
        private CharSequence message;
        @DrawableRes private int iconRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            dialog.setMessage(message);
            // The builder's iconRes is 0 unless assigned, and setIcon(0) before onCreate only
            // stores 0, which show() then skips.
            dialog.setIcon(iconRes);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
