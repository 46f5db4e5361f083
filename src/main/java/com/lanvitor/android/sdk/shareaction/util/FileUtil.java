/*
 * Names, locates and writes the cached image files that the share flow uses. A source string is
 * hashed to a hex MD5 name, which falls back to a prefix plus its last 12 characters.
 * getImageTmpPath places that name with a .jpg suffix in the external cache, else the internal
 * cache, else a fixed tmp directory. saveImage writes a bitmap as JPEG or copies a raw stream to
 * that path and returns the path, giving an empty string or null respectively on failure.
 */
package com.lanvitor.android.sdk.shareaction.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {

    static boolean checkFileExist(String path) {
        File file = new File(path);
        // A zero-length file counts as absent, so an empty leftover is not treated as a cached
        // image.
        return file.exists() && file.length() > 0;
    }

    public static String getImageTmpPath(Context context, String fileName) {
        // The same fileName always maps to the same path, so a later save overwrites the earlier
        // file.
        return getTmpPath(context) + File.separator + fileName + ".jpg";
    }

    private static String getTmpPath(Context context) {
        File file = context.getExternalCacheDir();
        // getExternalCacheDir can return null when external storage is unavailable, hence the null
        // check before falling back.
        if (file != null && file.exists()) return file.getAbsolutePath();

        file = context.getCacheDir();
        if (file != null && file.exists()) return file.getAbsolutePath();

        // Fallback when no cache directory is available
        return "/data/local/tmp";
    }

    public static String saveImage(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null || bitmap.isRecycled()) return "";

        String srcPath = getImageTmpPath(context, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(srcPath));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // The path is returned only after a successful flush; the finally block still closes
            // the stream afterwards.
            return srcPath;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    static String saveImage(Context context, InputStream inputStream, String fileName) {
        String srcPath = getImageTmpPath(context, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(srcPath));
            int read;
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1. The finally block closes the input
            // stream too, so the caller cannot reuse it.
            while ((read = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
            fos.flush();
            return srcPath;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String getImgMd5Name(String str) {
        String md5 = toMd5(str);
        // MD5 is empty only when the algorithm is unavailable. The fallback keeps the last 12
        // characters, so for example ".../photo123.jpg" becomes "http_img_photo123.jpg", which
        // then gets a further .jpg suffix.
        return TextUtils.isEmpty(md5) ? "http_img_" + getImgUrlSub(str) : md5;
    }

    private static String getImgUrlSub(String url) {
        return url.length() > 12 ? url.substring(url.length() - 12) : url;
    }

    private static String toMd5(String source) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // UTF-8, so URLs that differ only in non-ASCII characters get different names.
            byte[] bytes = source.getBytes(Charset.forName("UTF-8"));
            messageDigest.update(bytes, 0, bytes.length);
            bytes = messageDigest.digest();
            BigInteger bi = new BigInteger(1, bytes);
            // Signum 1 keeps the digest positive, and the width of bytes.length * 2 (32 hex
            // digits) pads leading zeros. For example, a digest starting with byte 0x0a yields
            // "0a..." rather than "a...".
            return String.format("%0" + (bytes.length << 1) + "x", bi);
        } catch (NoSuchAlgorithmException e) {
            Log.e("Share-MD5", source);
            e.printStackTrace();
        }
        return "";
    }
}
