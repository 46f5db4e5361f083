/*
 * Computes MD5 digests as lowercase hex for files and strings, and compares a file's digest with
 * an expected value; files are streamed through a fixed buffer rather than read whole.
 */
package com.lanvitor.android.sdk.prome.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {

    private MD5() {
    }

    /**
     * @return true when the file's MD5 is the given one (hex, any case)
     */
    public static boolean checkMD5(String md5, File file) {
        // Null input, or a path that is not a regular file, gives false without reading.
        if (md5 == null || file == null || !file.isFile()) {
            return false;
        }
        String actual = md5(file);
        // A read failure makes md5(file) return null, which counts as a mismatch; the expected
        // value is trimmed first.
        return actual != null && actual.equalsIgnoreCase(md5.trim());
    }

    static String md5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff turns the signed byte into 0–255, so each byte gives exactly two
            // hex digits, e.g. -1 gives ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (IOException | NoSuchAlgorithmException e) {
            // If hashing fails, the decimal hashCode is returned instead, which is not hex.
            return String.valueOf(text.hashCode());
        }
    }
}
