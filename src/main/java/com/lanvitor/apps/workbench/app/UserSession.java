/*
 * Keeps the signed-in user's token, session token, profile and login flag in prefs from
 * PrefsHolder, behind one lazily created instance. The token and flag accessors go straight to
 * prefs. The profile is also cached in memory: it is parsed from JSON on first read and guarded by
 * the instance lock.
 */
package com.lanvitor.apps.workbench.app;

import android.text.TextUtils;

import com.lanvitor.apps.workbench.data.bean.UserInfo;
import com.lanvitor.apps.workbench.helper.GsonHolder;
import com.lanvitor.apps.workbench.helper.PrefsHolder;
import com.lanvitor.workbench.util.PrefsHelper;

/**
 * 用户会话: token、会话token、用户信息和登录状态, 保存在"User"偏好文件中, 重启后仍在
 */
public class UserSession {
    private static final String KEY_TOKEN = "token";
    private static final String KEY_SESSION_TOKEN = "session_token";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_LOGGED_IN = "logged_in";

    /**
     * volatile, so the double-checked getInstance never hands out a partly constructed instance.
     */
    private static volatile UserSession instance;

    private final PrefsHelper prefs;
    private UserInfo userInfo;

    private UserSession() {
        prefs = PrefsHolder.getUserPrefs();
    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /**
     * 未登录时为"", 从不为null (请求头要用它)
     */
    public String getToken() {
        return prefs.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        // null is stored as "", which keeps getToken's non-null promise.
        prefs.putString(KEY_TOKEN, token == null ? "" : token);
    }

    public String getSessionToken() {
        return prefs.getString(KEY_SESSION_TOKEN, "");
    }

    public void setSessionToken(String sessionToken) {
        prefs.putString(KEY_SESSION_TOKEN, sessionToken == null ? "" : sessionToken);
    }

    /**
     * 未登录时为空的UserInfo, 从不为null
     */
    public synchronized UserInfo getUserInfo() {
        if (userInfo == null) {
            String json = prefs.getString(KEY_USER_INFO, "");
            // Parsed once, then cached. For example, after setUserInfo(null) the cache is null and
            // prefs hold "", so the next call returns a new empty UserInfo.
            userInfo = TextUtils.isEmpty(json) ? new UserInfo() : GsonHolder.getGson().fromJson(json, UserInfo.class);
        }
        return userInfo;
    }

    public synchronized void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // Cache and prefs are written together under the lock, so a concurrent getUserInfo cannot
        // reparse stale JSON.
        prefs.putString(KEY_USER_INFO, userInfo == null ? "" : GsonHolder.getGson().toJson(userInfo));
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.putBoolean(KEY_LOGGED_IN, loggedIn);
    }

    /**
     * 清除所有用户数据
     */
    public void logout() {
        setLoggedIn(false);
        setToken("");
        setSessionToken("");
        setUserInfo(null);
    }
}
