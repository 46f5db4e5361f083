/*
 * Stand-in for the dealer group's servers: one small HTTP server on 127.0.0.1 (JDK httpserver, Gson),
 * its data under stubs/server/data. The app's host settings point at it; each area adds its endpoints
 * to ENDPOINTS and does the real work from the request.
 */
package com.lanvitor.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {
    /** An endpoint: answers one exchange. */
    public interface Endpoint {
        void handle(Exchange exchange) throws IOException;
    }

    /** path (without the leading slash) -> endpoint; the areas register theirs here */
    private static final Map<String, Endpoint> ENDPOINTS = new LinkedHashMap<>();

    static {
        // each area's endpoints, e.g. ENDPOINTS.put("accountApi/login.json", AccountApi::login);
        ENDPOINTS.put("cloud/upload.json", MediaApi::upload);
        ENDPOINTS.put("cloud/file", MediaApi::file);
        ENDPOINTS.put("accountApi/login.json", AccountApi::login);
        ENDPOINTS.put("httpApi/getAuthZ.json", AccountApi::authZ);
        ENDPOINTS.put("accountApi/logout.json", AccountApi::logout);
        ENDPOINTS.put("api/sitecopywritingapi/getCarListCopywriting.json", ShareApi::getCarListCopywriting);
        ENDPOINTS.put("images/car.png", ShareApi::carPicture);
        ENDPOINTS.put("h5/package.zip", WebApi::packageZip);
        ENDPOINTS.put("rest/dictionary/brand", FengcheApi::brandList);
        ENDPOINTS.put("rest/dictionary/cat/seriesV2", FengcheApi::seriesGroups);
        ENDPOINTS.put("rest/dictionary/model", FengcheApi::models);
        ENDPOINTS.put("app/car/appcarsearchaction/getAppBrandListByShopCode.json", FengcheApi::shopBrands);
        ENDPOINTS.put("pc/synchronous/carmatchaction/getBrands.json", FengcheApi::platformBrandList);
        ENDPOINTS.put("pc/synchronous/carmatchaction/getSeriesByBrand.json", FengcheApi::platformSeries);
        ENDPOINTS.put("pc/synchronous/carmatchaction/getModelsBySeries.json", FengcheApi::platformModels);
        ENDPOINTS.put("v1/appLogApiV1/strategy.json", DataUploadApi::strategy);
        ENDPOINTS.put("appLogApi/devicesUpload.json", DataUploadApi::devices);
        ENDPOINTS.put("appLogApi/logUploadFile.json", DataUploadApi::upload);
        ENDPOINTS.put("v1/appLogApiV1/logUploadFile.json", DataUploadApi::upload);
        ENDPOINTS.put("appLogApi/receivedLogs.json", DataUploadApi::received);
        ENDPOINTS.put("v1/appLogApiV1/serverTime.json", DataUploadApi::serverTime);
        ENDPOINTS.put("cuckoo/trackId.json", CuckooApi::trackId);
        ENDPOINTS.put("cuckoo/uploadScreenshot.json", CuckooApi::uploadScreenshot);
        ENDPOINTS.put("cuckoo/uploadFile.json", CuckooApi::uploadFile);
        ENDPOINTS.put("prome/checkUpgrade.json", PromeApi::checkUpgrade);
        ENDPOINTS.put("prome/download.apk", PromeApi::download);
        ENDPOINTS.put("v1/message/type", SysMsgApi::types);
        ENDPOINTS.put("v1/message/list", SysMsgApi::list);
        ENDPOINTS.put("v1/message/markMessage", SysMsgApi::mark);
        ENDPOINTS.put("v1/util/jpush/reginfo", SysMsgApi::regInfo);
        ENDPOINTS.put("msgcenter/pic/car.png", SysMsgApi::picture);
        ENDPOINTS.put("msgcenter/pic/shop.png", SysMsgApi::picture);
        ENDPOINTS.put("pc/dictionary/dictionaryaction/loadRootLevelDecodeValue.json", FengcheApi::dictionary);
        ENDPOINTS.put("rest/dictionary/getProvinceList", FengcheApi::provinces);
        ENDPOINTS.put("rest/dictionary/getCityList", FengcheApi::cities);
        ENDPOINTS.put("rest/account/getCityAndShops", FengcheApi::cityShops);
    }

    public static final Gson GSON = new Gson();
    private static final String STARTED = "stub.server.started";

    private StubServer() {
    }

    public static int port() {
        return Integer.getInteger("stub.port", 18080);
    }

    /** Starts the server once per JVM (Robolectric's sandboxes load this class more than once). */
    public static synchronized void start() throws IOException {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        server.createContext("/", http -> {
            Exchange exchange = new Exchange(http);
            try {
                String path = http.getRequestURI().getPath().replaceFirst("^/+", "");
                Endpoint endpoint = ENDPOINTS.get(path);
                if (endpoint == null) {
                    exchange.send(404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    endpoint.handle(exchange);
                }
            } catch (RuntimeException | IOException e) {
                exchange.send(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.setProperty(STARTED, "true");
    }

    /** A file under stubs/server/data. */
    public static File data(String name) {
        return new File(System.getProperty("stub.data", "stubs/server/data"), name);
    }

    public static JsonElement readJson(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(data(name).toPath(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        }
    }

    /** The {code,msg,data} envelope that the app's converters read. */
    public static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        if (data != null) {
            body.add("data", data);
        }
        return body;
    }

    /** One request and its answer. */
    public static final class Exchange {
        public final HttpExchange http;
        private byte[] body;

        Exchange(HttpExchange http) {
            this.http = http;
        }

        public String method() {
            return http.getRequestMethod();
        }

        public String header(String name) {
            return http.getRequestHeaders().getFirst(name);
        }

        public byte[] body() throws IOException {
            if (body == null) {
                try (InputStream in = http.getRequestBody()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    body = out.toByteArray();
                }
            }
            return body;
        }

        /** Query parameters, and form fields of a url-encoded body. */
        public Map<String, String> params() throws IOException {
            Map<String, String> params = new LinkedHashMap<>();
            parse(http.getRequestURI().getRawQuery(), params);
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body(), StandardCharsets.UTF_8), params);
            }
            return params;
        }

        /** The body as JSON (an empty object when there is none). */
        public JsonObject json() throws IOException {
            String text = new String(body(), StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
        }

        public void sendJson(JsonElement json) throws IOException {
            send(200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        public void send(int status, String type, byte[] bytes) throws IOException {
            http.getResponseHeaders().set("Content-Type", type);
            http.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = http.getResponseBody()) {
                out.write(bytes);
            }
        }

        private static void parse(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }
}
