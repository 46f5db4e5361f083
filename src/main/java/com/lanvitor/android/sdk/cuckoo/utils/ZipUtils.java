/*
 * Writes a directory tree into one zip file: zipMultiFile opens the output, and zip walks each
 * child recursively, adding one entry per regular file under its path below the source.
 */
package com.lanvitor.android.sdk.cuckoo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Zips every file under srcDir into zipPath; with includeRootDir the entries start with the
     * directory's own name.
     */
    public static boolean zipMultiFile(String srcDir, String zipPath, boolean includeRootDir) {
        File src = new File(srcDir);
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipPath));
            String prefix = includeRootDir ? src.getName() + "/" : "";
            File[] files = src.listFiles();
            // A missing or empty source still yields an empty archive and a result of true.
            if (files != null) {
                for (File file : files) {
                    zip(file, prefix, out);
                }
            }
            return true;
        } catch (IOException e) {
            // An I/O failure returns false and may leave a partial zip file behind.
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void zip(File file, String prefix, ZipOutputStream out) throws IOException {
        // A directory adds no entry of its own, so empty directories do not appear in the archive.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    zip(child, prefix + file.getName() + "/", out);
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(prefix + file.getName()));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        out.closeEntry();
    }
}
