/*
 * Stand-in for the message centre server: message types and messages from data/sysmsg (a message without
 * userId goes to everyone), paged newest first by lastId; read and click marks per user; push device
 * registrations. Marks and registrations live in memory.
 */
package com.lanvitor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SysMsgApi {
    static final int OK = 200;
    static final int BAD_REQUEST = 400;
    static final int NOT_FOUND = 404;

    /** user -> ids of the messages read (seen in a list) and clicked */
    private static final Map<String, Set<Long>> READ = new ConcurrentHashMap<>();
    private static final Map<String, Set<Long>> CLICKED = new ConcurrentHashMap<>();
    /** regId -> registration */
    private static final Map<String, JsonObject> DEVICES = new ConcurrentHashMap<>();

    private SysMsgApi() {
    }

    /** GET v1/message/type: the sub-types of parentCode ("全部" first when isReturnAll) */
    public static void types(StubServer.Exchange ex) throws IOException {
        Map<String, String> p = ex.params();
        String parent = p.get("parentCode");
        JsonElement children = StubServer.readJson("sysmsg/types.json").getAsJsonObject().get(parent == null ? "" : parent);
        if (children == null) {
            ex.sendJson(StubServer.envelope(NOT_FOUND, "没有这个消息类型", null));
            return;
        }
        JsonArray list = new JsonArray();
        if ("true".equals(p.get("isReturnAll"))) {
            JsonObject all = new JsonObject();
            all.addProperty("name", "全部");
            all.addProperty("code", parent);
            list.add(all);
        }
        for (JsonElement child : children.getAsJsonArray()) {
            JsonObject type = child.getAsJsonObject().deepCopy();
            if (!"true".equals(p.get("isOnlyType"))) {
                int unread = 0;
                for (JsonObject m : messagesOf(p.get("userId"), type.get("code").getAsString())) {
                    unread += set(READ, p.get("userId")).contains(m.get("messageId").getAsLong()) ? 0 : 1;
                }
                type.addProperty("unreadCount", unread);
            }
            list.add(type);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        ex.sendJson(StubServer.envelope(OK, "success", data));
    }

    /** GET v1/message/list: one page of a type (a parent type holds its sub-types), after lastId, newest first */
    public static void list(StubServer.Exchange ex) throws IOException {
        Map<String, String> p = ex.params();
        if (p.get("type") == null || p.get("app") == null) {
            ex.sendJson(StubServer.envelope(BAD_REQUEST, "type、app不能为空", null));
            return;
        }
        String user = p.get("userId");
        List<JsonObject> all = messagesOf(user, p.get("type"));
        long lastId = p.get("lastId") == null ? Long.MAX_VALUE : Long.parseLong(p.get("lastId"));
        int size = p.get("size") == null ? 20 : Integer.parseInt(p.get("size"));
        JsonArray page = new JsonArray();
        for (JsonObject m : all) {
            long id = m.get("messageId").getAsLong();
            if (id < lastId && page.size() < size) {
                JsonObject out = m.deepCopy();
                out.remove("userId");
                out.remove("type");
                out.addProperty("isRead", set(READ, user).contains(id));
                out.addProperty("isClick", set(CLICKED, user).contains(id));
                String host = "http://127.0.0.1:" + StubServer.port();
                page.add(new JsonParser().parse(StubServer.GSON.toJson(out).replace("@HOST@", host)));
                if ("true".equals(p.get("isMarkRead"))) {
                    set(READ, user).add(id);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", all.size());
        data.add("list", page);
        ex.sendJson(StubServer.envelope(OK, "success", data));
    }

    /** PUT v1/message/markMessage: one message clicked (messageId, isClick) or a whole type read (typeMarkedAsRead, isRead) */
    public static void mark(StubServer.Exchange ex) throws IOException {
        Map<String, String> p = ex.params();
        String user = p.get("userId");
        if (p.get("messageId") != null) {
            long id = Long.parseLong(p.get("messageId"));
            if (find(user, id) == null) {
                ex.sendJson(StubServer.envelope(NOT_FOUND, "消息不存在", null));
                return;
            }
            if ("true".equals(p.get("isClick"))) {
                set(CLICKED, user).add(id);
                set(READ, user).add(id);
            }
        } else if (p.get("typeMarkedAsRead") != null) {
            if ("true".equals(p.get("isRead"))) {
                for (JsonObject m : messagesOf(user, p.get("typeMarkedAsRead"))) {
                    set(READ, user).add(m.get("messageId").getAsLong());
                }
            }
        } else {
            ex.sendJson(StubServer.envelope(BAD_REQUEST, "messageId或typeMarkedAsRead不能为空", null));
            return;
        }
        ex.sendJson(StubServer.envelope(OK, "success", null));
    }

    /** POST v1/util/jpush/reginfo registers a device, DELETE drops it */
    public static void regInfo(StubServer.Exchange ex) throws IOException {
        Map<String, String> p = ex.params();
        boolean post = "POST".equals(ex.method());
        String[] required = post ? new String[]{"userId", "regId", "app", "appKeyAlias", "version", "platform"}
                : new String[]{"userId", "regId", "app", "appKeyAlias", "platform"};
        for (String name : required) {
            if (p.get(name) == null || p.get(name).isEmpty()) {
                ex.sendJson(StubServer.envelope(BAD_REQUEST, name + "不能为空", null));
                return;
            }
        }
        if (post) {
            JsonObject device = new JsonObject();
            for (Map.Entry<String, String> e : p.entrySet()) {
                device.addProperty(e.getKey(), e.getValue());
            }
            DEVICES.put(p.get("regId"), device);
        } else if (DEVICES.remove(p.get("regId")) == null) {
            ex.sendJson(StubServer.envelope(NOT_FOUND, "设备未注册", null));
            return;
        }
        ex.sendJson(StubServer.envelope(OK, "success", null));
    }

    /** GET msgcenter/pic/NAME: a picture of the messages (data/sysmsg/pictures) */
    public static void picture(StubServer.Exchange ex) throws IOException {
        String path = ex.http.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        ex.send(200, "image/png", Files.readAllBytes(StubServer.data("sysmsg/pictures/" + name).toPath()));
    }

    /** the user's messages of a type or of its sub-types, newest first */
    private static List<JsonObject> messagesOf(String user, String type) throws IOException {
        JsonElement children = StubServer.readJson("sysmsg/types.json").getAsJsonObject().get(type);
        List<String> codes = new ArrayList<>();
        codes.add(type);
        if (children != null) {
            for (JsonElement child : children.getAsJsonArray()) {
                codes.add(child.getAsJsonObject().get("code").getAsString());
            }
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : StubServer.readJson("sysmsg/messages.json").getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            boolean forUser = !m.has("userId") || m.get("userId").getAsString().equals(user);
            if (forUser && codes.contains(m.get("type").getAsString())) {
                result.add(m);
            }
        }
        result.sort((a, b) -> Long.compare(b.get("messageId").getAsLong(), a.get("messageId").getAsLong()));
        return result;
    }

    private static JsonObject find(String user, long id) throws IOException {
        for (JsonElement e : StubServer.readJson("sysmsg/messages.json").getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            boolean forUser = !m.has("userId") || m.get("userId").getAsString().equals(user);
            if (forUser && m.get("messageId").getAsLong() == id) {
                return m;
            }
        }
        return null;
    }

    private static Set<Long> set(Map<String, Set<Long>> marks, String user) {
        return marks.computeIfAbsent(user == null ? "" : user, k -> ConcurrentHashMap.newKeySet());
    }
}
