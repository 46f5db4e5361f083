/*
 * Parses a JSON array of media for MediaBrowserActivity. Each item is a plain string or an object
 * with url and an optional type. Every url goes into urls, and those typed "video" also go into
 * videos. Any parse error, including an object without url, delivers an error map and opens
 * nothing. A null enableDelete counts as false.
 */
package com.lanvitor.android.sdk.media.router;

import android.content.Context;

import com.lanvitor.android.router.core.Router;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 全屏浏览图片和视频（JSON 列表，每项为地址，或 {"url", "type": "video"|"image"}），可删除；关闭时回传剩下的 {"urls": [...]}；medias 不是 JSON 列表时回传 {"error": ...}
 */
public class VideoBrowser {

    public static void browsePhoto(Context context, int routerId, String medias, Integer index, Boolean enableDelete) {
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> videos = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(medias);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                String url = item == null ? array.getString(i) : item.getString("url");
                urls.add(url);
                if (item != null && "video".equals(item.optString("type"))) {
                    videos.add(url);
                }
            }
        } catch (JSONException e) {
            Router.deliverResult(routerId, Collections.singletonMap("error", "medias is not a JSON list: " + medias));
            return;
        }
        context.startActivity(MediaBrowserActivity.newIntent(context, routerId, urls, videos, index,
                enableDelete != null && enableDelete));
    }
}
