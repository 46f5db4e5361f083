/*
 * Stand-in for the dealer group's sign-in service (SSO): accounts and passwords from data/users.json,
 * security tokens that it issues at login, checks on each call and drops at logout. Other areas' endpoints
 * find the signed-in account of a request through userOf.
 */
package com.lanvitor.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountApi {
    public static final String TOKEN_HEADER = "Lanvitor-Inc-Security-Token";
    static final int OK = 10000;
    static final int LOGIN_FAILED = 10002;
    static final int TOKEN_EXPIRED = 10001;

    /** token -> account of the signed-in user */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private AccountApi() {
    }

    /** POST accountApi/login.json, form userAccount and password */
    public static void login(StubServer.Exchange ex) throws IOException {
        Map<String, String> params = ex.params();
        String account = params.get("userAccount");
        JsonObject user = find(account);
        if (user == null || !user.get("password").getAsString().equals(params.get("password"))) {
            ex.sendJson(StubServer.envelope(LOGIN_FAILED, "账号或密码错误", null));
            return;
        }
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, account);
        JsonObject data = new JsonObject();
        data.addProperty("_security_token_inc", token);
        ex.sendJson(StubServer.envelope(OK, "success", data));
    }

    /** GET httpApi/getAuthZ.json: the signed-in user of the token */
    public static void authZ(StubServer.Exchange ex) throws IOException {
        String account = userOf(ex);
        if (account == null) {
            ex.sendJson(StubServer.envelope(TOKEN_EXPIRED, "登录过期, 请重新登录!", null));
            return;
        }
        JsonObject profile = find(account).getAsJsonObject("profile").deepCopy();
        profile.addProperty("userId", account);
        profile.addProperty("cheniuToken", "cn-" + Integer.toHexString(ex.header(TOKEN_HEADER).hashCode()));
        ex.sendJson(StubServer.envelope(OK, "success", profile));
    }

    /** GET accountApi/logout.json: the token is no longer valid */
    public static void logout(StubServer.Exchange ex) throws IOException {
        String token = ex.header(TOKEN_HEADER);
        if (token == null || TOKENS.remove(token) == null) {
            ex.sendJson(StubServer.envelope(TOKEN_EXPIRED, "登录过期, 请重新登录!", null));
            return;
        }
        ex.sendJson(StubServer.envelope(OK, "success", null));
    }

    /** The account signed in with the request's token, or null. */
    public static String userOf(StubServer.Exchange ex) {
        String token = ex.header(TOKEN_HEADER);
        return token == null ? null : TOKENS.get(token);
    }

    private static JsonObject find(String account) throws IOException {
        if (account == null) {
            return null;
        }
        for (JsonElement e : StubServer.readJson("users.json").getAsJsonArray()) {
            if (account.equals(e.getAsJsonObject().get("account").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
