/*
 * Stand-in for the dealer group's app log service: upload strategies per app (data/dataupload/strategies.json),
 * device registration, the CSV/zip log uploads (rows kept in memory and printed, so a run shows what arrived)
 * and the server time for clock sync.
 */
package com.lanvitor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

public final class DataUploadApi {
    static final int OK = 200;
    static final int BAD_REQUEST = 400;

    /** logtype -> rows received (header name -> value) */
    private static final Map<String, JsonArray> RECEIVED = new ConcurrentHashMap<>();
    /** UDID -> last device info */
    private static final Map<String, Map<String, String>> DEVICES = new ConcurrentHashMap<>();

    private DataUploadApi() {
    }

    /** POST v1/appLogApiV1/strategy.json, multipart appName and UDID */
    public static void strategy(StubServer.Exchange ex) throws IOException {
        Map<String, Part> parts = multipart(ex);
        JsonArray strategies = strategiesOf(parts.containsKey("appName") ? parts.get("appName").text() : null);
        if (strategies == null || !parts.containsKey("UDID")) {
            ex.sendJson(StubServer.envelope(BAD_REQUEST, "未知的应用", null));
            return;
        }
        JsonObject data = new JsonObject();
        data.add("strategies", strategies);
        ex.sendJson(StubServer.envelope(OK, "success", data));
    }

    /** POST appLogApi/devicesUpload.json, device info in the query */
    public static void devices(StubServer.Exchange ex) throws IOException {
        Map<String, String> params = ex.params();
        if (params.get("UDID") == null || strategiesOf(params.get("appName")) == null) {
            ex.sendJson(StubServer.envelope(BAD_REQUEST, "缺少设备或应用", null));
            return;
        }
        DEVICES.put(params.get("UDID"), params);
        System.out.println("[server] device " + params.get("UDID") + ": " + params.get("device") + ", "
                + params.get("appName") + " " + params.get("appVersion"));
        ex.sendJson(StubServer.envelope(OK, "success", null));
    }

    /** POST appLogApi/logUploadFile.json (part log = log.csv) and v1/appLogApiV1/logUploadFile.json (log.zip) */
    public static void upload(StubServer.Exchange ex) throws IOException {
        Map<String, String> params = ex.params();
        String logtype = params.get("logtype");
        JsonArray strategies = strategiesOf(params.get("appName"));
        boolean known = false;
        if (strategies != null) {
            for (JsonElement strategy : strategies) {
                known |= strategy.getAsJsonObject().get("code").getAsString().equals(logtype);
            }
        }
        Part log = multipart(ex).get("log");
        if (!known || params.get("UDID") == null || log == null) {
            ex.sendJson(StubServer.envelope(BAD_REQUEST, "未知的日志类型或缺少文件", null));
            return;
        }
        byte[] csv = log.content;
        if (log.filename != null && log.filename.endsWith(".zip")) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(csv))) {
                zip.getNextEntry();
                csv = zip.readAllBytes();
            }
        }
        List<List<String>> lines = parseCsv(new String(csv, StandardCharsets.UTF_8));
        JsonArray rows = RECEIVED.computeIfAbsent(logtype, k -> new JsonArray());
        List<String> header = lines.get(0);
        for (List<String> line : lines.subList(1, lines.size())) {
            JsonObject row = new JsonObject();
            for (int i = 0; i < header.size() && i < line.size(); i++) {
                row.addProperty(header.get(i), line.get(i));
            }
            synchronized (rows) {
                rows.add(row);
            }
            System.out.println("[server] " + logtype + " row: " + row);
        }
        ex.sendJson(StubServer.envelope(OK, "success", null));
    }

    /** GET appLogApi/receivedLogs.json?logtype=: the rows received so far */
    public static void received(StubServer.Exchange ex) throws IOException {
        JsonArray rows = RECEIVED.get(ex.params().get("logtype"));
        ex.sendJson(StubServer.envelope(OK, "success", rows == null ? new JsonArray() : rows));
    }

    /** POST v1/appLogApiV1/serverTime.json: the server's time */
    public static void serverTime(StubServer.Exchange ex) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("time", String.valueOf(System.currentTimeMillis()));
        JsonObject body = StubServer.envelope(OK, "success", data);
        body.addProperty("success", true);
        ex.sendJson(body);
    }

    private static JsonArray strategiesOf(String appName) throws IOException {
        JsonElement strategies = appName == null ? null
                : StubServer.readJson("dataupload/strategies.json").getAsJsonObject().get(appName);
        return strategies == null ? null : strategies.getAsJsonArray();
    }

    /** One part of a multipart body. */
    public static final class Part {
        public final String filename;
        public final byte[] content;

        Part(String filename, byte[] content) {
            this.filename = filename;
            this.content = content;
        }

        public String text() {
            return new String(content, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** The parts of a multipart/form-data body by name. */
    public static Map<String, Part> multipart(StubServer.Exchange ex) throws IOException {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = ex.header("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 keeps every byte as one char
        String body = new String(ex.body(), StandardCharsets.ISO_8859_1);
        for (String section : body.split(Pattern.quote(boundary))) {
            int headerEnd = section.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = section.substring(0, headerEnd);
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            Matcher filename = FILENAME.matcher(headers);
            String content = section.substring(headerEnd + 4, section.length() - 2);
            parts.put(name.group(1), new Part(filename.find() ? filename.group(1) : null,
                    content.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return parts;
    }

    /** CSV lines: fields split at commas, quoted fields may hold commas, doubled quotes and line breaks. */
    static List<List<String>> parseCsv(String text) {
        List<List<String>> lines = new ArrayList<>();
        List<String> line = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    field.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                line.add(field.toString());
                field.setLength(0);
            } else if (c == '\n') {
                line.add(field.toString());
                field.setLength(0);
                lines.add(line);
                line = new ArrayList<>();
            } else if (c != '\r') {
                field.append(c);
            }
        }
        if (field.length() > 0 || !line.isEmpty()) {
            line.add(field.toString());
            lines.add(line);
        }
        return lines;
    }
}
