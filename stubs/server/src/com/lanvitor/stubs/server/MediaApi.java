package com.lanvitor.stubs.server;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

/** Cloud storage: stores an uploaded file and serves it back under its url. */
final class MediaApi {
    private MediaApi() {
    }

    static File store() {
        return new File(System.getProperty("stub.store", "target/stub-store"), "cloud");
    }

    /** POST multipart part "file" -> {url} */
    static void upload(StubServer.Exchange ex) throws IOException {
        Multipart.Part part = Multipart.part(ex, "file");
        if (part == null || part.data.length == 0) {
            ex.sendJson(StubServer.envelope(400, "没有文件", null));
            return;
        }
        String ext = part.filename == null ? "" : part.filename.replaceAll("^.*?(\\.\\w+)?$", "$1");
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        store().mkdirs();
        Files.write(new File(store(), name).toPath(), part.data);
        JsonObject data = new JsonObject();
        data.addProperty("url", "http://127.0.0.1:" + StubServer.port() + "/cloud/file?name=" + name);
        ex.sendJson(StubServer.envelope(200, "", data));
    }

    /** GET ?name= -> the stored file */
    static void file(StubServer.Exchange ex) throws IOException {
        String name = ex.params().get("name");
        File file = name == null || !name.matches("[\\w.]+") ? null : new File(store(), name);
        if (file == null || !file.isFile()) {
            ex.send(404, "text/plain", new byte[0]);
            return;
        }
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg";
        ex.send(200, type, Files.readAllBytes(file.toPath()));
    }
}
