package com.lanvitor.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's camera and gallery for runs and tests: a camera whose pictures are the frame given
 * by {@link #setFrame}, a preview surface that the window system creates when the view is attached,
 * a gallery (external storage + the media store, {@link MediaStoreProvider}) holding the pictures given to
 * {@link #addToGallery}, and a video app once {@link #setVideo} gives it a clip.
 * Shadows: {@link CameraShadow}, {@link SurfaceShadow} (@Config(shadows = ...)).
 */
public final class Device {
    private static final String VIDEO_APP = "com.android.camera";
    private static byte[] frame = new byte[0];
    private static File clip;

    private Device() {
    }

    /** The picture the camera takes from now on: the image file as JPEG. */
    public static void setFrame(File image) throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        java.awt.image.BufferedImage src = ImageIO.read(image);
        java.awt.image.BufferedImage rgb = new java.awt.image.BufferedImage(src.getWidth(), src.getHeight(),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        rgb.getGraphics().drawImage(src, 0, 0, null);
        ImageIO.write(rgb, "jpg", jpeg);
        frame = jpeg.toByteArray();
    }

    /** Copies the pictures into the camera folder of the external storage and adds them to the media store. */
    public static void addToGallery(Context context, File... images) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        for (File image : images) {
            File copy = new File(dir, image.getName());
            Files.copy(image.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, copy.getAbsolutePath());
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * Puts a video app in the package manager (it records and picks videos) that from then on answers the app's
     * video requests with the clip's content uri, as a camera app or a video picker would.
     */
    public static void setVideo(File file) {
        clip = file;
        for (Intent request : new Intent[]{new Intent(MediaStore.ACTION_VIDEO_CAPTURE), new Intent(Intent.ACTION_GET_CONTENT).setType("video/*")}) {
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new ActivityInfo();
            app.activityInfo.packageName = VIDEO_APP;
            app.activityInfo.name = VIDEO_APP + ".Video";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(request, app);
        }
    }

    /** If the intent went to the video app, the app answers the activity that sent it: the clip's uri, else null. */
    public static Uri answerVideo(Activity from, Intent request) {
        ResolveInfo target = from.getPackageManager().resolveActivity(request, 0);
        if (target == null || !VIDEO_APP.equals(target.activityInfo.packageName)) {
            return null;
        }
        Uri uri = Uri.parse("content://" + VIDEO_APP + ".files/" + clip.getName());
        shadowOf(from.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(clip);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        return uri;
    }

    /** Robolectric's camera, whose pictures are the frame. */
    @Implements(Camera.class)
    public static class CameraShadow extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(frame.clone(), camera);
            }
        }
    }

    /** A surface view whose surface is created, with the screen's size, once it is attached. */
    @Implements(SurfaceView.class)
    public static class SurfaceShadow extends ShadowSurfaceView {
        private final Holder holder = new Holder();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Implementation
        @Override
        protected void onAttachedToWindow() {
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 1080, 1920);
        }

        static class Holder extends FakeSurfaceHolder {
            private final Surface surface = new Surface();

            @Override
            public Surface getSurface() {
                return surface;
            }
        }
    }
}
