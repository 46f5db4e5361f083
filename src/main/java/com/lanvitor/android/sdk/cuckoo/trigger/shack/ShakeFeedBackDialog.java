/*
 * Shows the shake feedback dialog and forwards its three choices to a FeedBackInterface. The
 * feedback and close buttons pass the dialog to the interface and leave dismissing it to that
 * code. The cancel button, Back and a touch outside all go through cancel, so they reach the
 * single onCancel callback.
 */
package com.lanvitor.android.sdk.cuckoo.trigger.shack;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.lanvitor.android.sdk.cuckoo.R;

/**
 * Asked after a shake: report a problem, turn the shake off (the settings), or cancel (also by
 * Back or a touch outside).
 */
public class ShakeFeedBackDialog extends Dialog {

    private final FeedBackInterface feedBackInterface;

    public ShakeFeedBackDialog(Activity activity, FeedBackInterface feedBackInterface) {
        super(activity);
        // Must not be null, because every handler calls it without a check.
        this.feedBackInterface = feedBackInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cuckoo_dialog_shake_feedback);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                feedBackInterface.onCancel(dialog);
            }
        });
        // The views exist only after setContentView, so the buttons are looked up after it.
        findViewById(R.id.cuckoo_btn_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedBackInterface.onFeedBack(ShakeFeedBackDialog.this);
            }
        });
        findViewById(R.id.cuckoo_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedBackInterface.onClose(ShakeFeedBackDialog.this);
            }
        });
        findViewById(R.id.cuckoo_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel fires the OnCancelListener set above, which reports onCancel, and also
                // dismisses the dialog.
                cancel();
            }
        });
    }

    public interface FeedBackInterface {
        void onFeedBack(DialogInterface dialog);

        void onClose(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }
}
