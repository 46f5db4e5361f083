/*
 * Tests the camera activity under Robolectric shadows for the camera and its surface, with
 * Device.setFrame giving the picture the camera returns. The shutter button alternates between
 * shooting and moving on, and the cancel button retakes the last shot. The complete button first
 * opens a paint layer over the preview, then saves the smeared picture, and finally returns the
 * list of paths. SlowCamera holds back one takePicture, so buttons can be pressed while a shot is
 * still being saved, and CameraPreviewView's getPicPaths is read after each step to see what was
 * kept.
 */
package com.lanvitor.fengche.lib.base.view.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.widget.CameraPreviewView;
import com.lanvitor.tools.Device;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Device.CameraShadow.class, Device.SurfaceShadow.class})
public class TakePhotoActivityTest {

    // The down time and event time are the same; this is enough for the single taps and the short
    // stroke below.
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The camera whose next picture, once held, is saved only when the test lets it. */
    @Implements(Camera.class)
    public static class SlowCamera extends Device.CameraShadow {
        /**
         * Set by the test; the next takePicture clears it and defers itself.
         */
        static boolean hold;
        /**
         * The deferred takePicture; the test runs it to finish the held shot.
         */
        static Runnable pending;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The flag is cleared before deferring, so only one shot is held and later shots go
            // straight through.
            if (hold) {
                hold = false;
                pending = () -> super.takePicture(shutter, raw, jpeg);
                return;
            }
            super.takePicture(shutter, raw, jpeg);
        }
    }

    // Swaps SlowCamera in for the camera shadow in this test only, keeping the surface shadow.
    @Test
    @Config(shadows = {SlowCamera.class, Device.SurfaceShadow.class})
    public void retakeWhileTheShotIsBeingSavedKeepsTheEarlierPicture() throws Exception {
        Device.setFrame(new File("src/test/resources/fengche/car_front.png"));
        Intent intent = new Intent().putExtra("limit", 9).putExtra("currentIndex", 0);
        Activity a = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();
        CameraPreviewView camera = (CameraPreviewView) ((FrameLayout) a.findViewById(R.id.camera_preview)).getChildAt(0);
        View shutter = a.findViewById(R.id.take_photo_ll);
        shutter.performClick(); // shoot, next
        shutter.performClick();
        // The first picture's path; its file must survive the retakes below.
        String first = camera.getPicPaths().get(0);
        SlowCamera.hold = true;
        shutter.performClick(); // shoot: still being saved
        a.findViewById(R.id.cancle_tv).performClick(); // retake twice: 照片处理中请稍候
        a.findViewById(R.id.cancle_tv).performClick();
        // Finish saving the held shot only after both retakes have been refused.
        SlowCamera.pending.run();
        // Both retakes were ignored while the shot was being saved, so two paths remain and the
        // first file still exists.
        assertEquals(2, camera.getPicPaths().size());
        assertTrue(new File(first).exists());
    }

    @Test
    public void thePreviewComesBackWithTheSurface() throws Exception {
        Intent intent = new Intent().putExtra("limit", 9).putExtra("currentIndex", 0);
        Activity a = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();
        CameraPreviewView camera = (CameraPreviewView) ((FrameLayout) a.findViewById(R.id.camera_preview)).getChildAt(0);
        // to the background and back: the surface is destroyed, then created again
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) camera.getHolder();
        // Iterate over a copy so callbacks that register or unregister during the call do not
        // disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceDestroyed(holder);
        }
        assertFalse(camera.isPreviewing());
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Previewing is checked only after the surface reports a size, 1080 by 1920.
        holder.emitSurfaceChanged(0, 1080, 1920);
        assertTrue(camera.isPreviewing());
    }

    @Test
    public void shootsRetakesSmearsAndReturnsThePictures() throws Exception {
        Device.setFrame(new File("src/test/resources/fengche/car_front.png"));
        Intent intent = new Intent().putExtra("limit", 9).putExtra("currentIndex", 0);
        Activity a = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();
        FrameLayout preview = (FrameLayout) a.findViewById(R.id.camera_preview);
        CameraPreviewView camera = (CameraPreviewView) preview.getChildAt(0);
        assertTrue(camera.isPreviewing());

        // tap to focus moves the focus box to the tap
        touch(camera, MotionEvent.ACTION_DOWN, 300, 400);
        assertFalse(camera.isTouchEnabled());
        FrameLayout.LayoutParams box = (FrameLayout.LayoutParams) a.findViewById(R.id.view_Focus).getLayoutParams();
        // The focus box is centred on the tap: its left margin is 300 minus half its width.
        assertEquals(300 - box.width / 2, box.leftMargin);

        View shutter = a.findViewById(R.id.take_photo_ll);
        for (int i = 0; i < 5; i++) {
            shutter.performClick(); // shoot, next, shoot, next, shoot
        }
        a.findViewById(R.id.cancle_tv).performClick(); // retake: the third is dropped
        List<String> paths = camera.getPicPaths();
        assertEquals(2, paths.size());
        // Paths are kept in shot order, and the second file was written.
        assertTrue(new File(paths.get(1)).length() > 0);

        // smear the last picture: paint a stroke, let the frame draw, save
        shutter.performClick();
        String shot = paths.get(2);
        // Complete on a fresh shot opens the paint layer as the preview's second child.
        a.findViewById(R.id.complete_tv).performClick();
        View paint = preview.getChildAt(1);
        touch(paint, MotionEvent.ACTION_DOWN, 10, 10);
        touch(paint, MotionEvent.ACTION_MOVE, 60, 60);
        touch(paint, MotionEvent.ACTION_UP, 60, 60);
        // Run posted work and draw the window once, so the stroke is on the frame before saving.
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        a.findViewById(R.id.complete_tv).performClick();
        // Saving the smear writes a new file and removes the original shot.
        assertFalse(new File(shot).exists());

        // The last complete finishes with every path in the takeList extra.
        a.findViewById(R.id.complete_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<String> taken = shadowOf(a).getResultIntent().getStringArrayListExtra("takeList");
        assertEquals(3, taken.size());
        // The third entry is the smeared copy, not the removed shot.
        assertNotEquals(shot, taken.get(2));
        assertTrue(new File(taken.get(2)).exists());
    }
}
