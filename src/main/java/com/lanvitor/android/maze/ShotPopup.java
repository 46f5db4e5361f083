/*
 * Shows a small floating window near the top right of an activity, with a downsampled screenshot
 * thumbnail and a list of function entries. It closes on a tap or after four seconds. The
 * PopupWindow is built on show and discarded by dismiss, so each popup after a dismissal is
 * inflated fresh for the new activity. All timing runs on a main-looper Handler, and dismiss
 * clears its pending work.
 */
package com.lanvitor.android.maze;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

public class ShotPopup {

    private PopupWindow popupWindow;
    /**
     * Bound to the main looper, so the auto-dismiss runs on the UI thread whichever thread created
     * this object.
     */
    private final Handler handler;

    public ShotPopup() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void show(final Activity context, final String path, final List<ShotFunctionProvider.ShotFunction> functions) {

        // An empty function list or a null activity shows nothing and leaves any earlier timeout
        // in place.
        if (functions == null || functions.size() == 0 || context == null) {
            return;
        }

        // The existing window is reused only if dismiss did not discard it; dismiss nulls the
        // window after closing one that was showing.
        if (popupWindow == null) {
            View contentView = View.inflate(context, ResourceIds.LayoutIds.layout_screen_handler, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        View rootView = popupWindow.getContentView();
        ImageView imageView = (ImageView) rootView.findViewById(ResourceIds.ViewIds.iv_screenshot);
        ListView bottomView = (ListView) rootView.findViewById(ResourceIds.ViewIds.ll_bottom);

        // A fresh adapter is created on each call, so entries from an earlier show are replaced
        // rather than appended to.
        final ShotMenuAdapter adapter = new ShotMenuAdapter(context);
        adapter.addAll(functions);
        bottomView.setAdapter(adapter);
        bottomView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShotFunctionProvider.ShotFunction shotFunction = adapter.getItem(position);
                // Dismissing first cancels the timeout and closes the window before the entry's
                // listener runs.
                dismiss();

                ShotFunctionProvider.ItemClickListener itemClickListener = shotFunction.getClickListener();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(path);
                }

            }
        });

        // With exactly one entry, a tap anywhere on the content view triggers that entry directly.
        if (functions.size() == 1) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    ShotFunctionProvider.ItemClickListener listener = functions.get(0).getClickListener();
                    if (listener != null) {
                        listener.onItemClick(path);
                    }
                }
            });
        }

        BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
        // The decoder rounds inSampleSize down to a power of two, so 10 acts as 8. For example, a
        // 1080x1920 screenshot decodes to 135x240, and RGB_565 stores it at 2 bytes per pixel.
        bitmapOption.inSampleSize = 10;
        bitmapOption.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapLoader.loadBitmap(path, bitmapOption);
        // A null bitmap from BitmapLoader clears the image, but the popup is still shown.
        imageView.setImageBitmap(bitmap);

        final View decorView = context.getWindow().getDecorView();
        if (null != decorView) {
            // Posting defers showAtLocation until the decor view's message queue runs. The window
            // is placed 10dp from the right edge and 180dp from the top. It is skipped if the
            // activity is finishing, and a failure is only logged.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    if (!context.isFinishing()) {
                        try {
                            popupWindow.showAtLocation(decorView, Gravity.RIGHT | Gravity.TOP, ShotPopup.dpToPx(context, 10), ShotPopup.dpToPx(context, 180));
                        } catch (Exception e) {
                            Log.e("ScreenShotHandleDialog", "显示错误:" + e.getMessage());
                        }
                    }
                }
            });
        }

        // The timeout is 4000 ms; dismiss removes it if the popup closes earlier.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 4000);
    }

    public void dismiss() {
        // Clears every pending message of this handler, including the timeout, even when no window
        // is showing.
        handler.removeCallbacksAndMessages(null);
        if (popupWindow == null) {
            return;
        }
        if (!popupWindow.isShowing()) {
            return;
        }
        try {
            popupWindow.dismiss();
        } catch (Exception e) {
            // ignored
        }
        // Only a window that was showing is discarded. A window that was created but not yet shown
        // is kept and reused by the next show.
        popupWindow = null;
    }

    public boolean isShowing() {
        return popupWindow == null ? false : popupWindow.isShowing();
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 10dp gives 27.5 + 0.5 = 28px.
     */
    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
