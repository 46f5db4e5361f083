/*
 * Identifies an image file's format by reading its first few bytes and comparing them with known
 * header signatures held as uppercase hex strings. Each public check first confirms that the path
 * is non-empty and exists. It then reads a fixed number of leading bytes through getFileHeader,
 * which hex-encodes them with bytesToHexString. isImage accepts any of the listed formats, and the
 * isXxx methods each test one.
 */
package com.lanvitor.android.sdk.shareaction.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 判断图片文件类型。
 */
public class ImageType {

    /**
     * Each signature is uppercase hex at two characters per byte, so these cover 3, 4, 4, 3 and 2
     * bytes, which are exactly the byte counts the matching isXxx methods read.
     */
    public static final String FIH_JPG = "FFD8FF";
    public static final String FIH_PNG = "89504E47";
    public static final String FIH_GIF = "47494638";
    public static final String FIH_TIF = "49492A";
    public static final String FIH_BMP = "424D";

    // WEBP 头部标识
    public static final String FIH_WEBP_START = "52494646";
    /**
     * Matched against the last 4 of the 12 bytes read, so it must sit at byte offsets 8 to 11,
     * while the start value must sit at offsets 0 to 3.
     */
    public static final String FIH_WEBP_END = "57454250";

    /**
     * Reads 12 bytes, giving 24 hex characters, and tests the prefixes. A file shorter than 12
     * bytes gets an empty header and returns false, even if its first bytes match a shorter
     * signature.
     */
    public static boolean isImage(String path) {
        if (isFileExist(path)) {
            String header = getFileHeader(path, 12);
            return header.startsWith(FIH_JPG)
                    || header.startsWith(FIH_PNG)
                    || header.startsWith(FIH_GIF)
                    || header.startsWith(FIH_TIF)
                    || header.startsWith(FIH_BMP)
                    || (header.startsWith(FIH_WEBP_START) && header.endsWith(FIH_WEBP_END));

        }
        return false;
    }

    public static boolean isJpg(String path) {
        // Plain equality works because 3 bytes yield exactly the 6 hex characters of the constant.
        return isFileExist(path) && getFileHeader(path, 3).equals(FIH_JPG);
    }

    public static boolean isPng(String path) {
        return isFileExist(path) && getFileHeader(path, 4).equals(FIH_PNG);
    }

    public static boolean isGif(String path) {
        return isFileExist(path) && getFileHeader(path, 4).equals(FIH_GIF);
    }

    public static boolean isTif(String path) {
        return isFileExist(path) && getFileHeader(path, 3).equals(FIH_TIF);
    }

    public static boolean isBmp(String path) {
        return isFileExist(path) && getFileHeader(path, 2).equals(FIH_BMP);
    }

    public static boolean isWebp(String path) {
        if (isFileExist(path)) {
            String header = getFileHeader(path, 12);
            return header.startsWith(FIH_WEBP_START)
                    && header.endsWith(FIH_WEBP_END);
        }
        return false;
    }


    private static boolean isFileExist(String path) {
        // A null or empty path returns false without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 获取文件头部标识，读取不足时返回空串
     *
     * @param length 头部键值长度
     */
    private static String getFileHeader(String path, int length) {
        if (length <= 0) return "";
        FileInputStream is = null;
        try {
            is = new FileInputStream(path);
            byte[] b = new byte[length];
            int read = is.read(b, 0, b.length);
            // A single read returning fewer bytes than asked yields an empty string, and that
            // matches no signature.
            if (read < b.length) return "";
            return bytesToHexString(b);
        } catch (Exception e) {
            // Any failure to open or read is printed and falls through to the empty result, so
            // callers see false rather than an exception.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            // Never reached from getFileHeader, which already returns early for a length of zero
            // or less.
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            String hexStr = Integer
                    .toHexString(bytes[i] & 0xFF)
                    .toUpperCase();
            // Pads single-digit values so each byte is always two characters: 0x0A gives "A",
            // which becomes "0A".
            if (hexStr.length() < 2) {
                builder.append(0);
            }
            builder.append(hexStr);
        }
        return builder.toString();
    }
}
