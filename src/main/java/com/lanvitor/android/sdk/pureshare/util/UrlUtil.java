/*
 * Appends query parameters to a URL, skipping entries whose value is null.
 */
package com.lanvitor.android.sdk.pureshare.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlUtil {

    /**
     * 把参数拼到 url 后面，值按 UTF-8 编码（路由解析时会解码）
     */
    public static String getUrlWithMap(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        // An existing ? makes the first new pair join with &, e.g. "a?x=1" plus y=2 gives
        // "a?x=1&y=2".
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // Keys are appended as given, without encoding.
            builder.append(separator).append(entry.getKey()).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
