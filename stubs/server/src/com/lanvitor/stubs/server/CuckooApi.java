/*
 * Stand-in for the feedback (cuckoo) server: gives each feedback a track id for the device, user
 * and app info it gets, then stores the screenshot and the zipped logs sent under that id
 * (in stub.store, target/stub-store by default: cuckoo/<trackId>/).
 */
package com.lanvitor.stubs.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class CuckooApi {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private CuckooApi() {
    }

    static File store() {
        return new File(System.getProperty("stub.store", "target/stub-store"), "cuckoo");
    }

    /** POST JSON {deviceInfoBean, userInfoBean, appInfoBean} -> {trackId} */
    public static synchronized void trackId(StubServer.Exchange ex) throws IOException {
        JsonObject info = ex.json();
        if (!info.has("appInfoBean") || !info.has("deviceInfoBean")) {
            ex.sendJson(StubServer.envelope(400, "缺少设备或应用信息", null));
            return;
        }
        String id;
        File dir;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
            }
            id = sb.toString();
            dir = new File(store(), id);
        } while (dir.exists());
        dir.mkdirs();
        Files.write(new File(dir, "info.json").toPath(), StubServer.GSON.toJson(info).getBytes(StandardCharsets.UTF_8));
        JsonObject data = new JsonObject();
        data.addProperty("trackId", id);
        ex.sendJson(StubServer.envelope(200, "", data));
    }

    /** POST multipart part "file" (PNG) ?trackId= -> {url} */
    public static void uploadScreenshot(StubServer.Exchange ex) throws IOException {
        File dir = feedbackDir(ex);
        Multipart.Part part = dir == null ? null : Multipart.part(ex, "file");
        if (dir == null || part == null) {
            ex.send(dir == null ? 404 : 400, "text/plain", new byte[0]);
            return;
        }
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        for (int i = 0; i < png.length; i++) {
            if (part.data.length < png.length || part.data[i] != png[i]) {
                ex.sendJson(StubServer.envelope(400, "不是PNG图片", null));
                return;
            }
        }
        Files.write(new File(dir, part.filename).toPath(), part.data);
        JsonObject data = new JsonObject();
        data.addProperty("url", "/cuckoo/" + dir.getName() + "/" + part.filename);
        ex.sendJson(StubServer.envelope(200, "", data));
    }

    /** POST multipart part "file" (zip of the logs) ?trackId= */
    public static void uploadFile(StubServer.Exchange ex) throws IOException {
        File dir = feedbackDir(ex);
        Multipart.Part part = dir == null ? null : Multipart.part(ex, "file");
        if (dir == null || part == null) {
            ex.send(dir == null ? 404 : 400, "text/plain", new byte[0]);
            return;
        }
        int entries = 0;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(part.data))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                entries++;
            }
        }
        if (entries == 0) {
            ex.send(400, "text/plain", "not a zip".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Files.write(new File(dir, part.filename).toPath(), part.data);
        ex.sendJson(StubServer.envelope(200, "", null));
    }

    private static File feedbackDir(StubServer.Exchange ex) throws IOException {
        String id = ex.params().get("trackId");
        if (id == null || !id.matches("\\w{8}")) {
            return null;
        }
        File dir = new File(store(), id);
        return dir.isDirectory() ? dir : null;
    }
}
