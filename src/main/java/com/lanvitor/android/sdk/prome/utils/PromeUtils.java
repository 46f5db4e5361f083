/*
 * Persists download state and upgrade info as UTF-8 JSON files through one shared Gson, builds the
 * download model for an upgrade, and compares version strings. Reads return null for a missing or
 * unreadable file instead of throwing, and writes only log failures, so callers must treat null as
 * nothing saved.
 */
package com.lanvitor.android.sdk.prome.utils;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.prome.model.FileDownloadModel;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public final class PromeUtils {

    private static final Gson GSON = new Gson();

    private PromeUtils() {
    }

    public static FileDownloadModel getDownloadModelFromLocal(String infoPath) {
        return read(infoPath, FileDownloadModel.class);
    }

    public static UpgradeInfo getUpgradeInfoFromLocal(String path) {
        return read(path, UpgradeInfo.class);
    }

    public static void saveDownloadModel(FileDownloadModel model) {
        write(model.getInfoFilePath(), model);
    }

    /**
     * Kept for the download: its MD5 and strategy are checked when it finishes.
     */
    public static void saveUpgradeInfo(UpgradeInfo info) {
        write(FileUtils.getUpgradeFilePath(), info);
    }

    public static void deleteDownloadFiles(FileDownloadModel model) {
        // Removes both the downloaded file and its JSON record; File.delete returns false rather
        // than throwing when a file is absent, and the results are ignored.
        new File(model.getTargetFilePath()).delete();
        new File(model.getInfoFilePath()).delete();
    }

    public static FileDownloadModel create(UpgradeInfo upgradeInfo) {
        FileDownloadModel model = new FileDownloadModel();
        model.setUrl(upgradeInfo.getUrl());
        // The name comes from the URL's MD5 and the folder is fixed, so the same URL always maps
        // to the same target file.
        model.setFileName(FileUtils.generateFileName(upgradeInfo.getUrl()));
        model.setPath(FileUtils.getDefaultSaveRootPath());
        return model;
    }

    /**
     * Compares dotted versions number by number ("3.10.0" is above "3.9.1").
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // A version with fewer parts is padded with zeros, so "1.2" equals "1.2.0".
            int va = i < pa.length ? parse(pa[i]) : 0;
            int vb = i < pb.length ? parse(pb[i]) : 0;
            if (va != vb) {
                // The first differing part decides: "3.10.0" against "3.9.1" stops at 10 against 9
                // and returns 1.
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            // Everything from the first non-digit on is dropped, so "2-beta" reads as 2; an empty
            // part, one starting with a non-digit, or one too large for an int becomes 0.
            return Integer.parseInt(part.replaceAll("\\D.*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static <T> T read(String path, Class<T> type) {
        File file = new File(path);
        // A missing path or a directory yields null without opening anything.
        if (!file.isFile()) {
            return null;
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            return GSON.fromJson(reader, type);
        } catch (Exception e) {
            // Any failure, including malformed JSON, gives null.
            return null;
        } finally {
            close(reader);
        }
    }

    private static void write(String path, Object value) {
        Writer writer = null;
        try {
            // FileOutputStream replaces earlier content at the path and needs the parent folder to
            // exist; getUpgradeFilePath creates it through getDefaultSaveRootPath.
            writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
            GSON.toJson(value, writer);
        } catch (IOException e) {
            // Only the path is logged; the caller is not told the write failed.
            PromeLog.i("write failed->" + path);
        } finally {
            close(writer);
        }
    }

    /**
     * Close errors are swallowed so cleanup does not replace the result of the read or write.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
