/*
 * Dispatches app protocol urls with the sccwk scheme from a single eagerly created instance.
 * openProtocolWithCallback decodes the url and checks it against the login, local web file and
 * message center prefixes. A match opens the relogin page, a TowerActivity on a file url, or the
 * system message list, and returns without calling back. Any other url goes to Router as it was
 * received, and the route's result map reaches the caller's Callback. Local file paths that step
 * into a parent directory are refused before any page opens.
 */
package com.lanvitor.apps.workbench.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.lanvitor.android.router.core.ErrorRoute;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteTask;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.utils.ToastUtils;
import com.lanvitor.android.webview.helper.utils.CookieUtils;
import com.lanvitor.apps.workbench.ui.activity.TowerActivity;
import com.lanvitor.apps.workbench.utils.ReactDataConverter;
import com.lanvitor.sysmsglib.SysMsgManager;
import com.lanvitor.workbench.util.WorkbenchLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 协议路由者
 */

public class ProtocolRouter {

    /**
     * singleton pattern
     */
    private static ProtocolRouter instance = new ProtocolRouter();

    /**
     * get a singleton instance
     */
    public static ProtocolRouter getInstance() {
        return instance;
    }


    /**
     * 判断url是否为登录协议
     */
    public boolean isLoginProtocol(String url) {
        return url.startsWith("sccwk://open.present/login");
    }

    /**
     * 判断是否消息中心协议
     */
    public boolean isMsgCenterProtocol(String url) {
        return url.startsWith("sccwk://open/msgCenter");
    }

    /**
     * 判断是否本地资源协议
     */
    public boolean isWebViewProtocol(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Matches only when filepath= follows the query mark directly, so a url with another
        // parameter first is not a web file protocol.
        return url.startsWith("sccwk://open/webv?filepath=");
    }

    /**
     * 从url中获取资源文件路径
     */
    public String getWebViewFilePath(String url) {
        if (!TextUtils.isEmpty(url)) {
            int index = url.indexOf("filepath=");
            if (index > -1) {
                return url.substring(index + "filepath=".length()).replace("&extra=", "#");
            }
        }

        return "";
    }

    /**
     * 界面跳转路由
     */
    public void openProtocol(Context context, String url) {
        openProtocolWithCallback(context, url, new Callback() {
            @Override
            public void invoke(Object... args) {
                // 空实现
            }
        });
    }

    /**
     * 界面跳转路由
     */
    public void openProtocolWithCallback(final Context context, String url, final Callback callback) {
        WorkbenchLogger.error("protocol =" + url);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The checks below run on the decoded url in this order: login, local file, message
        // center. The message center's query and the final router call read the raw url.
        String decodedUrl = decodeUrl(url); // 解析url的参数值

        // 登录协议
        if (isLoginProtocol(decodedUrl)) {
            // The relogin page opens for any url with this prefix; its parameters are not read.
            SessionNavigator.openReloginPage(context);
            return;
        }
        // 本地资源路由
        if ((getInstance().isWebViewProtocol(decodedUrl))) {
            String filePath = getInstance().getWebViewFilePath(decodedUrl);
            // The path was decoded once by decodeUrl, and isRelativeToBase also folds the
            // remaining escapes for '.', '/' and '\'. A doubly encoded step such as %252e%252e
            // becomes %2e%2e after decoding and ".." after folding, so it is still refused.
            if (!isRelativeToBase(filePath)) {
                Log.e("RouterParse", "invalid filepath: " + filePath);
                return;
            }
            String webViewUrl = CookieUtils.getFileUrl(context, filePath);
            Intent intent = TowerActivity.newIntent(context, webViewUrl);
            // 调用方可能传入Application或广播的Context
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        // 消息中心协议
        if (getInstance().isMsgCenterProtocol(decodedUrl)) {
            // A missing type or title falls back to "sccwk" and "系统消息". The raw url's query is
            // split before its values are decoded, so an encoded '&' or '=' stays in the value.
            Map<String, String> queryMap = parseQuery(url);
            SysMsgManager.startMessageList(context,
                    queryMap.get("type") == null ? "sccwk" : queryMap.get("type"),
                    queryMap.get("title") == null ? "系统消息" : queryMap.get("title"),
                    true);
            return;
        }

        // 路由通知，使用未解码的原始url
        RouteTask routeTask = Router.toRoute(url);
        // ErrorRoute means Router found no target for the url; the user gets a toast asking to
        // update, and the callback is not invoked.
        if (routeTask instanceof ErrorRoute) {
            Log.e("RouterParse", routeTask.toString());
            ToastUtils.showMessage("找不到页面，请更新应用");
        } else {
            routeTask.executeWithCallback(context, new RouteCallback() {
                @Override
                public void onResult(Map<String, Object> map) {
                    // The caller receives null as the first argument and the route result
                    // converted to a React map as the second.
                    callback.invoke(null, ReactDataConverter.toWritableMap(map));
                }
            });
        }
    }

    /**
     * 判断资源文件路径是否不含上级目录跳转
     */
    private static boolean isRelativeToBase(String filePath) {
        // Only the part before any '#', and then before any '?', is checked, so "a.html?next=../x"
        // passes. Backslashes and the escapes %2e, %2f and %5c in either case become '.' or '/'.
        // Any segment that trims to ".." then rejects the path: docs/%2E%2E\secret.html becomes
        // docs/../secret.html and is refused.
        String path = filePath;
        int end = path.indexOf('#');
        if (end > -1) {
            path = path.substring(0, end);
        }
        end = path.indexOf('?');
        if (end > -1) {
            path = path.substring(0, end);
        }
        path = path.replace('\\', '/').replaceAll("(?i)%2e", ".").replaceAll("(?i)%2f", "/").replaceAll("(?i)%5c", "/");
        for (String segment : path.split("/")) {
            if ("..".equals(segment.trim())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 解码url
     */
    private static String decodeUrl(String url) {
        // URLDecoder also turns '+' into a space. A malformed % escape throws
        // IllegalArgumentException, and the url is then kept as it is.
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException exception) {
            exception.printStackTrace();
        }
        return url;
    }

    /**
     * 解析url的query部分
     */
    private Map<String, String> parseQuery(String url) {
        // With no '?', indexOf gives -1, so the whole url is treated as the query.
        String query = url.substring(url.indexOf('?') + 1);
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i++) {
            String[] pair = params[i].split("=");
            // A pair must split into exactly two parts: "type=a" is kept, while "title=" and
            // "k=a=b" are dropped, so that key falls back to its default. When a key repeats, the
            // last pair wins.
            if (pair.length != 2) {
                continue;
            }
            map.put(pair[0], decodeUrl(pair[1]));
        }

        return map;
    }
}
