/*
 * Checks the screenshot editor's doodle mode with native graphics. A white 32x47 PNG is opened
 * through the "path" extra, and a horizontal stroke is drawn with synthetic touches. The pixel at
 * the stroke's middle, mapped from view to bitmap coordinates by getScalePoint, shows whether the
 * stroke is present. Undo must remove it. After a landscape change recreates the activity, the
 * stroke must be redrawn and still be undoable.
 */
package com.lanvitor.android.sdk.cuckoo.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lanvitor.android.sdk.cuckoo.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

    /**
     * Down, one move at the midpoint, then up, all at height y. The shared downTime t ties the
     * three events into one gesture, and the 10 ms steps keep event times increasing.
     */
    private static void stroke(EditPictureView view, float x1, float x2, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y, 0));
    }

    /**
     * Treats a pixel as stroke colour when red is above 200 and green below 120. White (255, 255,
     * 255) fails the green test.
     */
    private static boolean red(EditActivity activity, Point at) {
        EditPictureView view = (EditPictureView) activity.findViewById(R.id.cuckoo_edit_picture);
        int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(at.x, at.y);
        return Color.red(pixel) > 200 && Color.green(pixel) < 120;
    }

    @Test
    public void doodleUndoAndRotationKeepTheStrokes() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        Bitmap white = Bitmap.createBitmap(32, 47, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class,
                new Intent().putExtra("path", shot.getPath())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        EditActivity activity = controller.get();
        EditPictureView view = (EditPictureView) activity.findViewById(R.id.cuckoo_edit_picture);
        activity.findViewById(R.id.cuckoo_btn_doodle).performClick();
        // View point (100, 50) lies halfway between the stroke's ends at x 20 and 180, on its line
        // y 50.
        Point middle = view.getScalePoint(100, 50);   // a stroke's middle, in the picture's pixels

        stroke(view, 20, 180, 50);
        assertTrue(red(activity, middle));
        activity.findViewById(R.id.cuckoo_btn_undo).performClick();
        assertFalse(red(activity, middle));

        stroke(view, 20, 180, 50);
        // "+land" adds the landscape qualifier. configurationChange then recreates the activity,
        // and the assertion below confirms it is a new instance.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get() != activity);
        assertTrue("the stroke is drawn again after rotation", red(controller.get(), middle));
        controller.get().findViewById(R.id.cuckoo_btn_undo).performClick();
        assertFalse(red(controller.get(), middle));
        // The doodle button must still carry the expected label after recreation, so its state is
        // restored along with the strokes.
        assertEquals("完成涂鸦", ((android.widget.Button) controller.get().findViewById(R.id.cuckoo_btn_doodle)).getText().toString());
    }
}
