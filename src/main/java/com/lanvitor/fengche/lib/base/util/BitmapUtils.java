/*
 * Saves pictures as .jpg files in one directory and returns each file's absolute path, or an empty
 * string when writing throws an IOException. Raw JPEG bytes are written unchanged; a Bitmap is
 * compressed to JPEG at quality 90. Both overloads take a fresh name from newFile.
 */
package com.lanvitor.fengche.lib.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 把拍下的照片存成 JPEG 文件（应用的图片目录），返回绝对路径；失败时返回 ""。
 */
public class BitmapUtils {
    private final File dir;
    private static int sequence;

    public BitmapUtils(Context context) {
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to a pictures folder in internal storage when the external pictures directory
        // comes back null.
        dir = pictures != null ? pictures : new File(context.getFilesDir(), "pictures");
    }

    public String savePicture(byte[] jpeg) {
        File file = newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String savePicture(Bitmap bitmap) {
        File file = newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private File newFile() {
        dir.mkdirs();
        // Locking on the class guards the static counter shared by all instances, so two calls in
        // the same millisecond still get distinct names such as IMG_t_0.jpg and IMG_t_1.jpg.
        synchronized (BitmapUtils.class) {
            return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (sequence++) + ".jpg");
        }
    }
}
