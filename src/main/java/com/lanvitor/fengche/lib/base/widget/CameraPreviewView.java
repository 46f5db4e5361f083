/*
 * Shows a live preview from the device's first back-facing camera on a SurfaceView and takes JPEG
 * photos whose saved file paths build up in a list. The surface callbacks drive the camera:
 * surfaceCreated opens it and binds the surface, surfaceChanged configures sizes and focus, starts
 * the preview and requests autofocus, and surfaceDestroyed releases it. takePicture clears
 * pictureReady until the picture callback has saved the data, and startPreview must be called
 * again to shoot another photo. focusOnTouch maps a touch into the camera's area coordinates and
 * reruns autofocus; a successful autofocus clears the focus indicator view and turns touch back
 * on. The context must be a TakePhotoActivity, which is finished on camera errors.
 */
package com.lanvitor.fengche.lib.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.lanvitor.fengche.lib.base.util.BitmapUtils;
import com.lanvitor.fengche.lib.base.util.DisplayUtils;
import com.lanvitor.fengche.lib.base.view.photo.TakePhotoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Context context;
    private Camera camera;
    private BitmapUtils bitmapUtils;
    /**
     * Set true by configureCamera when the camera offers auto or continuous-picture focus; nothing
     * here sets it back to false.
     */
    private boolean autoFocusSupported = false;

    /**
     * Cleared by takePicture and set again by pictureCallback once the JPEG has been handled,
     * whether or not saving produced a path.
     */
    private boolean pictureReady = true;
    /**
     * Read by the host through isTouchEnabled; the autofocus callback turns it back on after a
     * successful focus.
     */
    private boolean touchEnabled = true;
    /** true from startPreview until a picture is taken or the camera is released */
    private boolean previewing = false;
    private View focusView;

    /**
     * On success the focus indicator's background is cleared (setBackground from API 16, the older
     * setter before that) and touch is enabled again; setViewFocus must have been called first, or
     * getViewFocus returns null. On failure autofocus is simply requested again, so it repeats
     * until a focus succeeds or the call throws, and that exception is swallowed.
     */
    private android.hardware.Camera.AutoFocusCallback autoFocusCallback = new android.hardware.Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewFocus().setBackground(null);
                } else {
                    getViewFocus().setBackgroundDrawable(null);
                }
                setTouchAble(true);
            } else {
                try {
                    CameraPreviewView.this.camera.autoFocus(autoFocusCallback);
                } catch (Exception e) { }
            }
        }
    };

    /**
     * Paths of saved pictures in capture order; deleteLastPicture and replaceLastPicture work on
     * the last entry, and getPicPaths hands out this same list.
     */
    private ArrayList<String> picPaths = new ArrayList<>();
    private android.hardware.Camera.PictureCallback pictureCallback = new android.hardware.Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Saves the JPEG bytes through BitmapUtils; an empty or null path is not recorded, but
            // pictureReady is set in both cases.
            String path = bitmapUtils.savePicture(data);
            if (!TextUtils.isEmpty(path)) {
                picPaths.add(path);
            }
            pictureReady = true;
        }
    };

    public CameraPreviewView(Context context) {
        super(context);

        holder = getHolder();
        holder.addCallback(this);
        // Camera preview needs the push-buffer type on old platform versions; newer versions
        // ignore this setting.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        this.context = context;
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Reuses a camera that is still held. If opening fails, getCameraInstance returns
            // null, setPreviewDisplay then throws, and the catch below handles it like any other
            // error.
            if (camera == null) {
                camera = getCameraInstance();
            }
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            // Passing the holder removes this view's callback, so later surface events no longer
            // reach it while the activity finishes; the context must be a TakePhotoActivity or the
            // cast fails.
            releaseCamera(holder);
            Toast.makeText(context, "调用摄像头出错，请重试", Toast.LENGTH_SHORT).show();
            ((TakePhotoActivity) context).finish();
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
            previewing = true;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.holder.getSurface() == null) {
            return;
        }
        if (camera == null) {
            Toast.makeText(context, "调用摄像头出错，请重试", Toast.LENGTH_SHORT).show();
            ((TakePhotoActivity) context).finish();
            return;
        }
        // Sizes and focus are set before the preview starts; autofocus is then requested once and
        // retried by its callback until it succeeds.
        configureCamera();
        startPreview();
        camera.autoFocus(autoFocusCallback);
    }

    public void setRotate(int angle) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Sets the rotation, in degrees, that the camera applies to captured pictures; the
            // on-screen preview is not turned. Any failure shows the exception message and closes
            // the activity.
            parameters.setRotation(angle);
            camera.setParameters(parameters);
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            ((TakePhotoActivity) context).finish();
        }
    }

    /**
     * Picks 4:3 preview and picture sizes no wider than the screen and prefers FOCUS_MODE_AUTO
     * over continuous-picture focus. It also asks for JPEG at full quality and turns the preview
     * 90 degrees for portrait display, then applies everything in one setParameters call. It needs
     * a non-null camera.
     */
    public void configureCamera() {
        Camera.Parameters parameters = camera.getParameters();

        Camera.Size previewSize = choosePreviewSize(parameters);
        Camera.Size pictureSize = choosePictureSize(parameters);

        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        parameters.setPreviewSize(previewSize.width, previewSize.height);

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            autoFocusSupported = true;
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            autoFocusSupported = true;
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(100);

        camera.setDisplayOrientation(90);
        camera.setParameters(parameters);
    }

    private Camera.Size choosePreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        return choosePreferredSize(sizes, DisplayUtils.getScreenWidth(context));
    }

    private Camera.Size choosePictureSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        return choosePreferredSize(sizes, DisplayUtils.getScreenWidth(context));
    }

    /**
     * Keeps the widest size whose width/4 equals height/3 in integer division and whose width does
     * not exceed the screen width read from DisplayUtils. Example on a screen 1080 px wide:
     * 1280x960 is too wide, while 960x720 gives 240 == 240 and beats 640x480 (160 == 160) because
     * it is wider. If no size qualifies, the first supported size is returned.
     */
    protected Camera.Size choosePreferredSize(List<Camera.Size> sizes, int screenLength) {
        Camera.Size preferredSize = null;
        for (Camera.Size currentSize : sizes) {
            boolean isDesiredRatio = (currentSize.width / 4) == (currentSize.height / 3);
            boolean isBetterSize = (preferredSize == null || currentSize.width > preferredSize.width);
            boolean isInBounds = currentSize.width <= DisplayUtils.getScreenWidth(context);
            if (isDesiredRatio && isInBounds && isBetterSize) {
                preferredSize = currentSize;
            }
        }

        if (preferredSize == null) {
            preferredSize = sizes.get(0);
        }

        return preferredSize;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The callback stays on the holder, so a surface created again (back from the background)
        // opens the camera and restarts the preview.
        releaseCamera(null);
    }

    /**
     * The preview callback is cleared and the preview stopped before the camera is released, and
     * the field is set to null so that the next surfaceCreated opens a fresh camera. Exceptions
     * are swallowed.
     */
    private void releaseCamera( SurfaceHolder holder){
        try {
            if(camera != null){
                if(holder != null ){
                    holder.removeCallback(this);
                }
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
                previewing = false;
            }
        } catch (Exception e) {}
    }

    //获取Camera实例
    private Camera getCameraInstance() {
        Camera c = null;
        try {
            // Camera.open() without an id opens the first back-facing camera; null is returned if
            // that fails.
            c = Camera.open();
        } catch (Exception e) {
            Toast.makeText(context, "调用摄像头出错，请重试", Toast.LENGTH_SHORT).show();

            if (camera != null) {
                releaseCamera(null);
            }
        }
        return c;
    }

    public void takePicture() {
        // The Camera API stops the preview after a capture, so startPreview must be called again
        // to keep shooting; pictureReady turns true again only in pictureCallback.
        pictureReady = false;
        previewing = false;
        if (camera == null) {
            Toast.makeText(context, "调用摄像头出错，请重试", Toast.LENGTH_SHORT).show();
            ((TakePhotoActivity) context).finish();
            return;
        }
        camera.takePicture(null, null, pictureCallback);
    }

    public boolean isAutoFocusSupported() {
        return autoFocusSupported;
    }

    public ArrayList<String> getPicPaths() {
        return picPaths;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean isPictureReady() {
        return pictureReady;
    }

    /**
     * Deletes the newest file and its path; does nothing when the list is empty.
     */
    public void deleteLastPicture() {
        int size = picPaths.size();
        if (size > 0) {
            new File(picPaths.get(--size)).delete();
            picPaths.remove(size);
        }
    }

    /**
     * Needs at least one saved path, since index size()-1 is used without a check; the newest file
     * is deleted and the bitmap is saved in its place at the end of the list.
     */
    public void replaceLastPicture(Bitmap bitmap) {
        new File(picPaths.get(picPaths.size() - 1)).delete();
        picPaths.remove(picPaths.size() - 1);
        picPaths.add(bitmapUtils.savePicture(bitmap));
    }

    public void focusOnTouch(MotionEvent event) {
        final int[] location = new int[2];
        getLocationOnScreen(location);

        // The focus area is 300 x 300 px, and metering uses 1.5 times that, 450 x 450. The touch is
        // taken relative to this view and turned back by the preview's 90 degrees (configureCamera)
        // into the camera's frame: the view's y runs along the camera's x, its x against the
        // camera's y.
        float x = event.getRawX() - location[0];
        float y = event.getRawY() - location[1];
        Rect focusRect = calculateFocusRect(300, 300, 1, y, getWidth() - x, 0, getHeight(), 0, getWidth());
        Rect meteringRect = calculateFocusRect(300, 300, 1.5f, y, getWidth() - x, 0, getHeight(), 0, getWidth());
        Camera.Parameters parameters = camera.getParameters();
        // Forces plain auto focus when the camera offers it, so the autoFocus call below runs one
        // focus pass on the touched area.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // Areas are set only when the camera supports at least one; each area gets the maximum
        // weight of 1000.
        if (parameters.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> areas = new ArrayList<>();
            areas.add(new Camera.Area(focusRect, 1000));
            parameters.setFocusAreas(areas);
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> areas = new ArrayList<>();
            areas.add(new Camera.Area(meteringRect, 1000));
            parameters.setMeteringAreas(areas);
        }
        try {
            // Failures from setParameters or autoFocus are ignored.
            camera.setParameters(parameters);
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) { }
    }

    /**
     *
     * @param focusWidth 对焦区域尺寸：宽
     * @param focusHeight 对焦区域尺寸：高
     * @param areaMultiple 对焦区域加成
     * @param x 焦点坐标（相对预览区域）：x
     * @param y 焦点坐标（相对预览区域）：y
     * @param previewleft 预览区域：left
     * @param previewRight 预览区域：right
     * @param previewTop 预览区域：top
     * @param previewBottom 预览区域：bottom
     * @return Rect 对焦区域
     */
    public Rect calculateFocusRect(int focusWidth, int focusHeight, float areaMultiple, float x, float y, int previewleft, int previewRight, int previewTop, int previewBottom) {
        // Maps a point in a preview rectangle onto the camera area grid, which runs from -1000 to
        // 1000 on each axis. Example from focusOnTouch on a 1080 x 1920 view touched at its centre
        // (540, 960): x = 960, y = 540, centre (960, 540), unitx = 0.96 and unity = 0.54. That
        // gives left = -150 / 0.96 = -156, right = -156 + 312 = 156, top = -277 and bottom = 278.
        int areaWidth = (int) (focusWidth * areaMultiple);
        int areaHeight = (int) (focusHeight * areaMultiple);
        int centerX = (previewleft + previewRight) / 2;
        int centerY = (previewTop + previewBottom) / 2;
        double unitx = ((double) previewRight - (double) previewleft) / 2000;
        double unity = ((double) previewBottom - (double) previewTop) / 2000;
        int left = clamp((int) ((x - areaWidth / 2 - centerX) / unitx), -1000, 1000);
        // Right and bottom are built from the already clamped left and top, so near an edge the
        // area keeps its full size until it also reaches the limit.
        int right = clamp((int) (left + areaWidth / unitx), -1000, 1000);
        int top = clamp((int) ((y - areaHeight / 2 - centerY) / unity), -1000, 1000);
        int bottom = clamp((int) (top + areaHeight / unity), -1000, 1000);
        return new Rect(left, top, right, bottom);
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchAble(boolean touchAble) {
        touchEnabled = touchAble;
    }

    public View getViewFocus() {
        return focusView;
    }

    public void setViewFocus(View focusView) {
        this.focusView = focusView;
    }

    /**
     * Bounds x to the range min to max; min must not exceed max.
     */
    public int clamp(int x, int min, int max) {
        if(x >max){
            return max;
        }else if(x <min){
            return min;
        }else{
            return x;
        }
    }
}
