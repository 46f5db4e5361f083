/*
 * Draws the activity's whole decor view into a bitmap and saves it as a PNG in the image folder.
 * On success it opens EditActivity with the file's absolute path; on failure it logs the error and
 * does not open the editor.
 */
package com.lanvitor.android.sdk.cuckoo.trigger.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanvitor.android.sdk.cuckoo.ui.edit.EditActivity;
import com.lanvitor.android.sdk.cuckoo.upload.LogWriterHelper;
import com.lanvitor.android.sdk.cuckoo.utils.CommonUtils;
import com.lanvitor.android.sdk.cuckoo.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a screenshot of the activity's window, saves it under the image folder and opens the edit
 * screen with it.
 */
public class CaptureManager {

    public void startCapture(Activity activity) {
        // An activity that is finishing is not captured.
        if (activity.isFinishing()) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // A view that has not been laid out yet has a width or height of 0; clamping to at least 1
        // keeps createBitmap from failing.
        int width = Math.max(1, decorView.getWidth());
        int height = Math.max(1, decorView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));

        // The image folder is created first if it does not exist.
        FileUtils.createOrExistsDir(LogWriterHelper.IMG_DIR);
        File file = new File(LogWriterHelper.IMG_DIR, "capture_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            CommonUtils.log("截屏失败:" + e.getMessage());
            return;
        } finally {
            // The bitmap is recycled on both success and failure; it is not needed once compress
            // has returned.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        // This runs only after the file has been written and closed.
        EditActivity.goEditActivity(activity, file.getAbsolutePath());
    }
}
