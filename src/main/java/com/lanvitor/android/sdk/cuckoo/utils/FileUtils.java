/*
 * File and directory helpers that report success as a boolean instead of throwing.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import java.io.File;
import java.io.IOException;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean deleteFile(File file) {
        // A file that is already missing counts as deleted; only a null file fails outright.
        return file != null && (!file.exists() || file.delete());
    }

    public static long getFileLength(String path) {
        File file = new File(path);
        // -1 marks a path that is missing or is a directory.
        return file.isFile() ? file.length() : -1;
    }

    public static boolean createOrExistsFile(File file) {
        if (file.exists()) {
            // An existing directory at the path gives false; parent directories are created before
            // the file itself.
            return file.isFile();
        }
        if (!createOrExistsDir(file.getParent())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean createOrExistsDir(String path) {
        File dir = new File(path);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /**
     * Moves every file of src into dest (created if missing), then deletes src.
     */
    public static boolean moveDir(String src, String dest) {
        File srcDir = new File(src);
        File[] files = srcDir.listFiles();
        // A missing or unreadable src returns false before dest is created.
        if (files == null || !createOrExistsDir(dest)) {
            return false;
        }
        boolean ok = true;
        for (File file : files) {
            File target = new File(dest, file.getName());
            if (file.isDirectory()) {
                ok &= moveDir(file.getPath(), target.getPath());
            } else {
                // renameTo can fail, for example across file systems; a failure only makes the
                // result false, and the loop goes on.
                ok &= file.renameTo(target);
            }
        }
        // src is deleted whatever the moves returned, and the result is true only when every move
        // and that delete succeeded.
        return deleteDir(src) && ok;
    }

    public static boolean deleteDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return true;
        }
        deleteAllInDir(path);
        // This fails when any child could not be removed, since only an empty directory can be
        // deleted.
        return dir.delete();
    }

    public static boolean deleteAllInDir(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return true;
        }
        boolean ok = true;
        for (File file : files) {
            ok &= file.isDirectory() ? deleteDir(file.getPath()) : file.delete();
        }
        return ok;
    }
}
