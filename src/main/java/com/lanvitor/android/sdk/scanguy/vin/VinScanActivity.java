/*
 * Shows a camera preview under a viewfinder overlay and passes the viewfinder's part of each
 * accepted preview frame to OcrEngine on a worker thread. onCreate opens the camera, chooses the
 * widest preview size, builds the views and starts the preview, and surfaceCreated attaches the
 * display. The recognizing flag lets one recognition run at a time. The answered flag lets answer
 * deliver one result through Router, either a recognized VIN or a back-key cancel, before
 * finishing.
 */
package com.lanvitor.android.sdk.scanguy.vin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvitor.android.ocr.OcrEngine;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.scanguy.R;
import com.lanvitor.android.sdk.scanguy.vin.view.VinViewfinderView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * VIN码扫描：相机预览上叠取景框，每帧取景框内的图交给 OcrEngine（工作线程，一次一帧），
 * 认出合法VIN即经 Router.deliverResult 返回 {"vin": VIN} 并关闭；返回键返回 {"cancel": true}
 */
public class VinScanActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Intent extra holding the router id that answer delivers to; without it routerId is -1.
     */
    public static final String KEY_ROUTER_ID = "__RouterId__";
    private static final String TAG = "VinScanActivity";

    private final Handler main = new Handler(Looper.getMainLooper());
    private int routerId;
    private Camera camera;
    /**
     * Preview size read back from the camera; toBitmap and the crop clamp both use it.
     */
    private int frameWidth;
    private int frameHeight;
    private VinViewfinderView viewfinder;
    private OcrEngine ocrEngine;
    /**
     * Set before a worker starts and cleared only in that worker's posted main-thread runnable.
     */
    private volatile boolean recognizing;
    /**
     * True after the first answer; later frames and later answers are ignored.
     */
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routerId = getIntent().getIntExtra(KEY_ROUTER_ID, -1);
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // Keeps the widest supported size, and the first one listed on a tie; for example 640x480,
        // 1280x720, 1280x960 gives 1280x720.
        Camera.Size best = null;
        if (parameters.getSupportedPreviewSizes() != null) {
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                if (best == null || size.width > best.width) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
        // Read back from the camera so the values hold even when no size list was given.
        frameWidth = camera.getParameters().getPreviewSize().width;
        frameHeight = camera.getParameters().getPreviewSize().height;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(getResources().getColor(R.color.lib_scanguy_preview));
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 取景框按预览帧的尺寸画，getBorders() 即帧内的裁剪范围
        viewfinder = new VinViewfinderView(this, frameWidth, frameHeight);
        root.addView(viewfinder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e(TAG, "preview display", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /** NV21 预览帧；识别中到来的帧丢弃 */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        final int[] borders = viewfinder.getBorders();
        // Borders are read as left, top, right, bottom. A frame is skipped while recognizing,
        // after an answer, or when that box is empty.
        if (recognizing || answered || borders[2] <= borders[0] || borders[3] <= borders[1]) {
            return;
        }
        recognizing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays empty if anything throws, which the main-thread step treats as no result.
                String vin = "";
                try {
                    if (ocrEngine == null) {
                        ocrEngine = new OcrEngine(getAssets());
                    }
                    Bitmap frame = toBitmap(data, frameWidth, frameHeight);
                    // Clamps the box to the frame: borders {-10, 100, 700, 300} on a 640x480 frame
                    // crop a 640x200 bitmap at (0, 100).
                    int left = Math.max(borders[0], 0);
                    int top = Math.max(borders[1], 0);
                    Bitmap crop = Bitmap.createBitmap(frame, left, top,
                            Math.min(borders[2], frameWidth) - left, Math.min(borders[3], frameHeight) - top);
                    vin = ocrEngine.recognize(crop);
                } catch (RuntimeException e) {
                    Log.e(TAG, "recognize", e);
                }
                final String result = vin;
                // On the main thread an empty or null result only frees the next frame for
                // recognition.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        recognizing = false;
                        if (result != null && !result.isEmpty()) {
                            answer("vin", result);
                        }
                    }
                });
            }
        }, "vin-ocr").start();
    }

    @Override
    public void onBackPressed() {
        answer("cancel", true);
    }

    /**
     * Delivers a one-entry map such as {"cancel": true} and finishes; the answered check drops any
     * second call.
     */
    private void answer(String key, Object value) {
        if (answered) {
            return;
        }
        answered = true;
        viewfinder.setRepeatDrawVinView(true);
        Map<String, Object> result = new HashMap<>();
        result.put(key, value);
        Router.deliverResult(routerId, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        super.onDestroy();
    }

    /** NV21（Y 平面后接交错的 VU）转 ARGB */
    static Bitmap toBitmap(byte[] nv21, int width, int height) {
        // Y takes width*height bytes, followed by one V,U byte pair per 2x2 pixel block; for pixel
        // (3, 5) on a 640-wide frame the pair starts at width*height + 1282.
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xff;
                int uv = width * height + (y >> 1) * width + (x & ~1);
                // Chroma is centered at 128, and clamp keeps each channel in 0..255.
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int r = clamp(luma + (int) (1.402f * v));
                int g = clamp(luma - (int) (0.344f * u + 0.714f * v));
                int b = clamp(luma + (int) (1.772f * u));
                argb[y * width + x] = Color.rgb(r, g, b);
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * For example, 300 gives 255 and -12 gives 0.
     */
    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
