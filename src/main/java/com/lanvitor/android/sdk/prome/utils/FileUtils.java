package com.lanvitor.android.sdk.prome.utils;

import com.lanvitor.android.sdk.prome.Prome;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * One file name per download address.
     */
    public static String generateFileName(String url) {
        return "prome_" + MD5.md5(url).substring(0, 16) + ".apk";
    }

    /**
     * The app's own files folder (shared with the installer through the FileProvider).
     */
    public static String getDefaultSaveRootPath() {
        File dir = new File(Prome.getContext().getFilesDir(), "prome");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getUpgradeFilePath() {
        return getDefaultSaveRootPath() + File.separator + "upgrade_info.json";
    }
}
