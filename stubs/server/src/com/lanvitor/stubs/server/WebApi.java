/*
 * Stand-in for the server of the web pages' local packages: GET h5/package.zip?name=N zips the files of
 * data/web/N (entries at the top level, as the app unzips them into its files dir).
 */
package com.lanvitor.stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class WebApi {
    private WebApi() {
    }

    public static void packageZip(StubServer.Exchange exchange) throws IOException {
        String name = exchange.params().get("name");
        File dir = name == null || name.contains("..") ? null : StubServer.data("web/" + name);
        if (dir == null || !dir.isDirectory()) {
            exchange.send(404, "text/plain", ("no package " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            add(zip, dir, "");
        }
        exchange.send(200, "application/zip", bytes.toByteArray());
    }

    private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                zip.putNextEntry(new ZipEntry(prefix + f.getName() + "/"));
                zip.closeEntry();
                add(zip, f, prefix + f.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }
}
