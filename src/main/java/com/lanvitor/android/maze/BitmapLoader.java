/*
 * Opens the file at the given path and decodes it into a Bitmap with the caller's decode options.
 * It returns null when the file cannot be opened, and the stream is closed whether decoding
 * succeeds or fails.
 */
package com.lanvitor.android.maze;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapLoader {
    public static Bitmap loadBitmap(String filePath, BitmapFactory.Options opts) {
        FileInputStream fis = null;
        try {
            File file = new File(filePath);
            fis = new FileInputStream(file);
            // decodeStream also returns null when the bytes cannot be decoded, so callers must
            // handle null from either path.
            return BitmapFactory.decodeStream(fis, null, opts);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
