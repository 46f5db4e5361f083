/*
 * Records analytics rows and starts their upload. Events and page visits both go through record,
 * which builds an ordered map of ClockSync time, kind, id and the kind-specific fields, leaving
 * unused ones null, and hands it to the shared "mobstat" CollectPlugin. uploadData asks
 * UploadScheduler to start uploading under that plugin's code.
 */
package com.lanvitor.android.sdk.mobstat.lib;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.clocksync.ClockSync;
import com.lanvitor.android.sdk.dataupload.collect.CollectPlugin;
import com.lanvitor.android.sdk.dataupload.upload.UploadScheduler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 埋点统计：事件和页面访问各存为一行，由数据上传模块按策略 "mobstat" 上传
 */
public final class MobStat {
    public static final CollectPlugin COLLECT_PLUGIN = new CollectPlugin("mobstat");

    private static final String TYPE_EVENT = "event";
    private static final String TYPE_PAGE = "page";

    private MobStat() {
    }

    /**
     * 事件及其属性
     */
    public static void onEvent(String eventId, Map<String, String> attributes) {
        // Attributes are serialised to a JSON string with Gson. A null map gives null vals.
        onEvent(eventId, attributes == null ? null : new Gson().toJson(attributes));
    }

    /**
     * 事件及其属性（JSON）
     */
    public static void onEvent(String typeId, String vals) {
        record(TYPE_EVENT, typeId, null, null, vals);
    }

    /**
     * 页面的进入或离开
     */
    public static void onTrackPage(String pageID, Integer pageType, String pageAction) {
        // pageType is stored as its decimal string; null stays null.
        record(TYPE_PAGE, pageID, pageType == null ? null : String.valueOf(pageType), pageAction, null);
    }

    /**
     * 按策略重新开始上传埋点数据
     */
    public static void uploadData() {
        UploadScheduler.getInstance().startUpload(COLLECT_PLUGIN.getCode());
    }

    private static void record(String type, String id, String pageType, String pageAction, String vals) {
        // A LinkedHashMap keeps the columns in insertion order: time, type, id, pageType,
        // pageAction, vals.
        Map<String, String> row = new LinkedHashMap<>();
        row.put("time", String.valueOf(ClockSync.currentTimeMillis()));
        row.put("type", type);
        row.put("id", id);
        row.put("pageType", pageType);
        row.put("pageAction", pageAction);
        row.put("vals", vals);
        COLLECT_PLUGIN.collect(row);
    }
}
