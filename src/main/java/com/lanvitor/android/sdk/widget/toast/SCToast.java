/*
 * Shows a toast with a custom view: a rounded dark box holding an optional coloured icon, the
 * text, and an optional image under it, centred on screen. icon builds the round badge from a
 * style name and is public so other views can reuse it. All views are built on the application
 * context.
 */
package com.lanvitor.android.sdk.widget.toast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带样式的提示（style 如 "success"）
 */
public class SCToast {

    public static void toast(Context context, String style, String text, int duration) {
        toast(context, style, text, duration, null);
    }

    /** The styled toast with an image under the text (a QR code), when there is one. */
    public static void toast(Context context, String style, String text, int duration, Bitmap image) {
        Context app = context.getApplicationContext();
        Toast toast = Toast.makeText(app, text, duration);
        LinearLayout box = new LinearLayout(app);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // 16dp in pixels, used for the padding; half of it is the corner radius and the image's
        // top gap. At density 2 this is 32px, with a 16px radius.
        int p = (int) (16 * app.getResources().getDisplayMetrics().density);
        box.setPadding(p, p, p, p);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(0xDD, 0x22, 0x22, 0x22));
        bg.setCornerRadius(p / 2f);
        box.setBackground(bg);
        // A null or empty style gives no icon; an unknown non-empty name still gets the plain
        // notice icon.
        if (!TextUtils.isEmpty(style)) {
            box.addView(icon(app, style, 36));
        }
        TextView t = new TextView(app);
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setTextSize(15);
        t.setGravity(Gravity.CENTER);
        box.addView(t);
        if (image != null) {
            ImageView qr = new ImageView(app);
            qr.setImageBitmap(image);
            qr.setPadding(0, p / 2, 0, 0);
            box.addView(qr);
        }
        // setView replaces the view made by makeText, so the text shows only through t.
        toast.setView(box);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The icon named by a route (success, fail or error, warn or warning, else a plain notice): a
     * coloured disc with its sign.
     */
    public static TextView icon(Context context, String name, int sizeDp) {
        // Defaults kept when name matches none of the known styles, including null.
        String sign = "i";
        int color = Color.rgb(0x1E, 0x88, 0xE5);
        if ("success".equals(name)) {
            sign = "\u2713";
            color = Color.rgb(0x2E, 0x7D, 0x32);
        } else if ("fail".equals(name) || "error".equals(name)) {
            sign = "\u2715";
            color = Color.rgb(0xC6, 0x28, 0x28);
        } else if ("warn".equals(name) || "warning".equals(name)) {
            sign = "!";
            color = Color.rgb(0xEF, 0x6C, 0x00);
        }
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(color);
        TextView icon = new TextView(context);
        icon.setText(sign);
        icon.setTextColor(Color.WHITE);
        // The sign is half the disc size in dp, so a 36dp icon carries an 18dp sign.
        icon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp / 2f);
        icon.setGravity(Gravity.CENTER);
        icon.setBackground(disc);
        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return icon;
    }
}
