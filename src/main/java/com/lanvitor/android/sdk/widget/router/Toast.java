/*
 * Shows a styled toast, optionally with a QR code, and answers {} after the toast's nominal
 * display time. The requested duration is first reduced to the system's short or long length. On
 * the main thread, SCToast gets the icon, the text, that length and the bitmap from qrCode(). The
 * answer is then posted on the main handler, delayed to match the length.
 */
package com.lanvitor.android.sdk.widget.router;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.widget.toast.SCToast;

import java.util.HashMap;

/**
 * The route wirelessToast: the styled toast with its icon, and the QR code of qrcodeText under the
 * text; answers {} once the toast is gone. duration is Toast's LENGTH_SHORT/LENGTH_LONG (0/1) or
 * milliseconds.
 */
public class Toast {
    /**
     * Requested width and height in pixels of the QR code bitmap.
     */
    private static final int QR_SIZE = 240;

    public static void showToast(final Context context, final int routerId, final String icon, final String text,
                                 final Integer duration, final String qrcodeText) {
        // For example, null, 0 and 1500 give SHORT. 1, 3000 and any negative number give LONG; a
        // negative value fails both the == 0 and the > 1 tests.
        final int length = duration == null || duration == android.widget.Toast.LENGTH_SHORT || (duration > 1 && duration <= 2000)
                ? android.widget.Toast.LENGTH_SHORT : android.widget.Toast.LENGTH_LONG;
        Widgets.runOnMain(new Runnable() {
            @Override
            public void run() {
                // A null or empty qrcodeText passes no bitmap. qrCode itself also returns null
                // when encoding fails.
                SCToast.toast(context, icon, text, length, TextUtils.isEmpty(qrcodeText) ? null : qrCode(qrcodeText));
                // the system shows a short toast 2 s, a long one 3.5 s
                Widgets.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The empty map is sent when the delay ends, measured from showing the
                        // toast; nothing watches the toast itself.
                        Router.deliverResult(routerId, new HashMap<String, Object>());
                    }
                }, length == android.widget.Toast.LENGTH_SHORT ? 2000 : 3500);
            }
        });
    }

    static Bitmap qrCode(String text) {
        try {
            // The bitmap takes its size from the matrix's own dimensions, not from QR_SIZE.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[m.getWidth() * m.getHeight()];
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    // Row-major index: with a width of 240, the module at x=3, y=2 lands at
                    // 2*240+3 = 483.
                    pixels[y * m.getWidth() + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // An encoding failure gives null, the same as when no QR text is given.
            return null;
        }
    }
}
