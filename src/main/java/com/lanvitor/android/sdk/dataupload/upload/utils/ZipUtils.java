/*
 * Builds an in-memory zip archive that holds one entry with the given name and bytes.
 */
package com.lanvitor.android.sdk.dataupload.upload.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * 只含一个文件 entryName 的 zip
     */
    public static byte[] zipBytes(String entryName, byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        try {
            zip.putNextEntry(new ZipEntry(entryName));
            zip.write(data);
            zip.closeEntry();
        } finally {
            // close in finally writes the archive's central directory; the bytes are read only
            // after it, because the archive is incomplete before close.
            zip.close();
        }
        return out.toByteArray();
    }
}
