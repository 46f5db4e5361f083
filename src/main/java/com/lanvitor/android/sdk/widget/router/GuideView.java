/*
 * Runs a step-by-step guide over the whole screen and answers the route once, when it closes. The
 * step list is parsed on the calling thread, and bad JSON is answered at once with no UI. On the
 * main thread, a full-screen transparent dialog holds an Overlay. The Overlay dims everything
 * except one rectangle and shows the step's card under it. The Overlay's step field is the shared
 * cursor: the button's listener reads it to go to the next step or to finish. One result map,
 * written by the button and read by the dismiss listener, carries the outcome.
 */
package com.lanvitor.android.sdk.widget.router;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The route guideView: a first-use guide over the whole screen, one step after another. guideConigs
 * is a JSON array of steps {"title", "text", "frame": {"x", "y", "width", "height"} in dp, the part
 * of the screen the step points at, left clear}. Answers {"finished": true} after the last step,
 * {"finished": false} when Back closes it.
 */
public class GuideView {

    public static void guideView(final Context context, final int routerId, String guideConigs) {
        final JSONArray steps;
        try {
            steps = new JSONArray(guideConigs);
        } catch (JSONException e) {
            Map<String, Object> error = new HashMap<>();
            // The raw input is echoed back in the error so the caller can see what failed to
            // parse.
            error.put("error", "guideConigs is no JSON array: " + guideConigs);
            Router.deliverResult(routerId, error);
            return;
        }
        Widgets.runOnMain(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                final Overlay overlay = new Overlay(context);
                // Starts as false, so any close that does not come from the last step's button,
                // such as Back, reports false.
                final Map<String, Object> result = new HashMap<>();
                result.put("finished", false);
                overlay.next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For example, with 3 steps the button moves 0→1→2, and at step 2 the test
                        // 3 < 3 fails, so it finishes. With an empty array an empty step shows,
                        // and the first click finishes (1 < 0 is false).
                        if (overlay.step + 1 < steps.length()) {
                            overlay.show(steps, overlay.step + 1);
                        } else {
                            result.put("finished", true);
                            dialog.dismiss();
                        }
                    }
                });
                // The dismiss listener is the one place that answers. Back cancels the dialog, and
                // Android's cancel also dismisses, so this runs for every way of closing.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        Router.deliverResult(routerId, result);
                    }
                });
                dialog.setContentView(overlay);
                // The window is transparent and as large as the screen, so the Overlay's own
                // dimming is all that is seen, and frame coordinates count from the Overlay's
                // top-left corner.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The first step is laid out before the dialog appears, so no empty frame is drawn
                // first.
                overlay.show(steps, 0);
                Widgets.show(dialog, context);
            }
        });
    }

    /** The dimmed screen with the step's frame left clear, its title and text, and the button. */
    private static final class Overlay extends FrameLayout {
        final TextView title;
        final TextView text;
        final TextView next;
        final LinearLayout card;
        private final Paint dim = new Paint();
        private final Paint border = new Paint();
        private final Rect hole = new Rect();
        /**
         * The index of the step on screen; show() sets it and the button's listener reads it.
         */
        int step;

        Overlay(Context context) {
            super(context);
            // A FrameLayout skips onDraw unless this flag is cleared, and without onDraw there
            // would be no dimming or hole.
            setWillNotDraw(false);
            dim.setColor(Color.argb(0xB0, 0, 0, 0));
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(Widgets.dp(context, 2));
            card = new LinearLayout(context);
            card.setOrientation(LinearLayout.VERTICAL);
            card.setGravity(Gravity.CENTER_HORIZONTAL);
            int p = Widgets.dp(context, 16);
            card.setPadding(p, p, p, p);
            title = new TextView(context);
            title.setTextColor(Color.WHITE);
            title.setTextSize(20);
            text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setTextSize(15);
            text.setGravity(Gravity.CENTER);
            // Starts with an empty label because show() sets the text on every step.
            next = Widgets.button(context, null, null, null, "", Color.WHITE);
            card.addView(title);
            card.addView(text);
            card.addView(next);
            // The card spans the full width, and show() moves it per step through its gravity and
            // top margin.
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void show(JSONArray steps, int index) {
            step = index;
            // An index past the end, or an entry that is not an object, gives null here. It is
            // then shown as an empty step rather than failing.
            JSONObject s = steps.optJSONObject(index);
            if (s == null) {
                s = new JSONObject();
            }
            title.setText(s.optString("title"));
            // Hides the title when it is empty, so the card leaves no blank line.
            title.setVisibility(s.optString("title").isEmpty() ? GONE : VISIBLE);
            text.setText(s.optString("text"));
            // The label tells the user whether more steps follow; the last step gets the closing
            // label.
            next.setText(index + 1 < steps.length() ? "下一步" : "知道了");
            JSONObject frame = s.optJSONObject("frame");
            LayoutParams lp = (LayoutParams) card.getLayoutParams();
            if (frame != null) {
                // Converts from dp to pixels, and the int cast truncates. For example,
                // {"x":10,"y":100,"width":200,"height":50} at density 2 gives the hole
                // (20,200)-(420,300). The card's top margin is then 300 + 16 = 316 px.
                int x = Widgets.dp(getContext(), (float) frame.optDouble("x", 0));
                int y = Widgets.dp(getContext(), (float) frame.optDouble("y", 0));
                hole.set(x, y, x + Widgets.dp(getContext(), (float) frame.optDouble("width", 0)),
                        y + Widgets.dp(getContext(), (float) frame.optDouble("height", 0)));
                lp.gravity = Gravity.TOP;
                lp.topMargin = hole.bottom + Widgets.dp(getContext(), 8);
            } else {
                // With no frame, the hole is empty, so the whole screen is dimmed and the card is
                // centred vertically.
                hole.setEmpty();
                lp.gravity = Gravity.CENTER_VERTICAL;
                lp.topMargin = 0;
            }
            card.setLayoutParams(lp);
            // Layout params alone don't trigger onDraw, so invalidate() repaints the moved hole.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            if (hole.isEmpty()) {
                canvas.drawRect(0, 0, w, h, dim);
                return;
            }
            // The four bands don't overlap: the side bands cover only hole.top to hole.bottom. An
            // overlap would draw the translucent paint twice and show darker strips.
            canvas.drawRect(0, 0, w, hole.top, dim);
            canvas.drawRect(0, hole.bottom, w, h, dim);
            canvas.drawRect(0, hole.top, hole.left, hole.bottom, dim);
            canvas.drawRect(hole.right, hole.top, w, hole.bottom, dim);
            // The white outline is drawn last, on the hole's edge.
            canvas.drawRect(hole, border);
        }
    }
}
