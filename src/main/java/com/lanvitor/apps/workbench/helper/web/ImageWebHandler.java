/*
 * Serves image requests from the web view by building "open" routes to the capturePic and
 * browserPic targets and answering through each request's WebCallback. Picking passes the page's
 * maximum count and returns the chosen urls. Browsing passes the pictures, the start index and a
 * delete switch. It then reports, by index, each picture missing from the returned list.
 */
package com.lanvitor.apps.workbench.helper.web;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.webview.WebCallback;
import com.lanvitor.android.webview.bean.BrowseImageItem;
import com.lanvitor.android.webview.bean.CutImageItem;
import com.lanvitor.android.webview.bean.PickImageItem;
import com.lanvitor.android.webview.bean.ResultBrowseImageItem;
import com.lanvitor.android.webview.bean.ResultCutImageItem;
import com.lanvitor.android.webview.bean.ResultPickImageItem;
import com.lanvitor.android.webview.handler.ImageHandler;
import com.lanvitor.workbench.util.WorkbenchLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片处理器
 */
public class ImageWebHandler implements ImageHandler {
    private WebCallback<BrowseImageItem, ResultBrowseImageItem> callback;
    private Activity activity;

    public ImageWebHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickPics(final WebCallback<PickImageItem, ResultPickImageItem> callback) {
        final PickImageItem pickItem = callback.getData();
        Map<String, Object> params = new HashMap<>();
        params.put("maxPicCount", pickItem.getMaxPicCount());
        params.put("type", "normal");
        Router.buildRoute(RouteIntent.createWithParams("capturePic",
                "open", params)).executeWithCallback(activity, new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> map) {
                List<String> pics = (List<String>) map.get("urls");
                // The result keeps the requested maximum beside the list read from the route's
                // "urls" entry.
                callback.sendResult(new ResultPickImageItem(pickItem.getMaxPicCount(), pics));
            }
        });
    }

    @Override
    public void onBrowsePics(final WebCallback<BrowseImageItem, ResultBrowseImageItem> callback) {
        WorkbenchLogger.info("-------> onBrowsePics");

        final BrowseImageItem browseItem = callback.getData();
        // A null or empty picture list returns at once: no viewer opens, and the callback never
        // receives a result.
        if (browseItem.getPics() == null || browseItem.getPics().size() <= 0) {
            return;
        }

        this.callback = callback;
        Map<String, Object> params = new HashMap<>();

        final List<String> pics = browseItem.getPics();
        String[] picList = new String[pics.size()];
        for (int i = 0, len = pics.size(); i < len; i++) {
            picList[i] = pics.get(i);
        }
        params.put("pics", picList);
        params.put("index", browseItem.getIndex());
        // The delete switch travels as the number 1 or 0 rather than as a boolean.
        params.put("enableDelete", browseItem.isDeleteEnable() ? 1 : 0);

        Router.buildRoute(RouteIntent.createWithParams("browserPic",
                "open", params)).executeWithCallback(activity, new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> map) {
                // If the viewer returns as many urls as it was given, nothing is sent back to the
                // page.
                List<String> urls = (List<String>) map.get("urls");
                // 剩余图片少于原图片时，逐个回传被删除图片的下标
                if (urls.size() < pics.size()) {
                    // Indexes are sent from last to first, and a picture counts as kept when any
                    // returned url equals it. With pics [a, b, c, d] and urls [a, c], results go
                    // out for 3 and then 1. If the same url appears twice and one copy remains,
                    // neither index is reported.
                    for (int i = pics.size() - 1; i >= 0; i--) {
                        boolean isFind = false;
                        for (String url : urls) {
                            if (TextUtils.equals(pics.get(i), url)) {
                                isFind = true;
                                break;
                            }
                        }
                        if (!isFind) {
                            callback.sendResult(new ResultBrowseImageItem(i));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCutPic(WebCallback<CutImageItem, ResultCutImageItem> callback) {

    }
}
