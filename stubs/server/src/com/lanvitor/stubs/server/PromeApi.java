/*
 * Stand-in for the upgrade (prome) server: answers a version check from data/prome/versions.json
 * (the newest version above the app's, forced when the app is below its forceBelow), with the
 * APK's size and MD5 taken from the file, and serves the APK (ranges too, so downloads resume).
 */
package com.lanvitor.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

public final class PromeApi {
    private PromeApi() {
    }

    /** GET ?appName=&versionCode= -> the version to upgrade to, or no data */
    public static void checkUpgrade(StubServer.Exchange ex) throws IOException {
        Map<String, String> params = ex.params();
        int current;
        try {
            current = Integer.parseInt(params.get("versionCode"));
        } catch (NumberFormatException e) {
            ex.sendJson(StubServer.envelope(400, "versionCode 错误", null));
            return;
        }
        JsonElement app = StubServer.readJson("prome/versions.json").getAsJsonObject().get(params.get("appName"));
        if (app == null) {
            ex.sendJson(StubServer.envelope(404, "未知应用", null));
            return;
        }
        JsonObject newest = null;
        for (JsonElement each : app.getAsJsonArray()) {
            JsonObject version = each.getAsJsonObject();
            int code = version.get("versionCode").getAsInt();
            if (code > current && (newest == null || code > newest.get("versionCode").getAsInt())) {
                newest = version;
            }
        }
        if (newest == null) {
            ex.sendJson(StubServer.envelope(200, "已是最新版本", null));
            return;
        }
        File apk = StubServer.data("prome/" + newest.get("apk").getAsString());
        JsonObject info = new JsonObject();
        info.addProperty("versionName", newest.get("versionName").getAsString());
        info.addProperty("versionCode", newest.get("versionCode").getAsInt());
        info.addProperty("notes", newest.get("notes").getAsString());
        info.addProperty("url", "http://" + ex.header("Host") + "/prome/download.apk?file=" + apk.getName());
        info.addProperty("fileMd5", md5(Files.readAllBytes(apk.toPath())));
        info.addProperty("fileSize", apk.length());
        info.addProperty("upgradeStrategy", current < newest.get("forceBelow").getAsInt() ? 1 : 0);
        ex.sendJson(StubServer.envelope(200, "", info));
    }

    /** GET ?file= -> the APK; a "Range: bytes=N-" request gets the rest from N */
    public static void download(StubServer.Exchange ex) throws IOException {
        String name = ex.params().get("file");
        File apk = name == null || !name.matches("[\\w.-]+\\.apk") ? null : StubServer.data("prome/" + name);
        if (apk == null || !apk.isFile()) {
            ex.send(404, "text/plain", new byte[0]);
            return;
        }
        byte[] bytes = Files.readAllBytes(apk.toPath());
        String range = ex.header("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from < bytes.length) {
                ex.http.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
                ex.send(206, "application/vnd.android.package-archive", Arrays.copyOfRange(bytes, from, bytes.length));
                return;
            }
        }
        ex.send(200, "application/vnd.android.package-archive", bytes);
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
