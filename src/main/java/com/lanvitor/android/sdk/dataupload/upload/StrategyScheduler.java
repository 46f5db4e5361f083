/*
 * Singleton that fetches upload strategies on the single IO thread, swaps in a new
 * code-to-strategy map, and then tells each registered listener on the main thread whether the set
 * differs from the previous one. The map field is volatile and replaced as a whole, never changed
 * in place, so readers on any thread see either the old map or the new one. Listeners hear only
 * about responses posted after they were added.
 */
package com.lanvitor.android.sdk.dataupload.upload;

import android.util.Log;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.dataupload.collect.InformationCollector;
import com.lanvitor.android.sdk.dataupload.db.StrategyInfo;
import com.lanvitor.android.sdk.dataupload.upload.network.UploadService;
import com.lanvitor.android.sdk.dataupload.upload.network.entity.StrategyArrayDTO;
import com.lanvitor.android.sdk.dataupload.upload.utils.MainHandler;
import com.lanvitor.android.sdk.dataupload.upload.utils.ThreadPoolUtil;
import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.ext.bean.StdResponse;

/**
 * 从服务器取上传策略（按采集插件的编码），有变化时通知监听者（主线程）
 */
public final class StrategyScheduler {
    private static final String TAG = "DataUpload";
    private static final StrategyScheduler INSTANCE = new StrategyScheduler();

    /**
     * Copy-on-write lets the main-thread loop iterate while listeners are added from another
     * thread.
     */
    private final List<OnStrategyChangedListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Insertion order keeps codes in server order, which the JSON comparison for change detection
     * depends on.
     */
    private volatile Map<String, StrategyInfo> strategyMap = new LinkedHashMap<>();

    private StrategyScheduler() {
    }

    public static StrategyScheduler getInstance() {
        return INSTANCE;
    }

    public void addStrategyChangedListener(OnStrategyChangedListener listener) {
        listeners.add(listener);
    }

    public StrategyInfo getStrategyByCode(String code) {
        return strategyMap.get(code);
    }

    public Map<String, StrategyInfo> getStrategyMap() {
        // Returns the current map object; a later response replaces the field but leaves the
        // returned map as it was.
        return strategyMap;
    }

    /**
     * 模块启动：此前的策略作废（没有在运行的上传），重新请求
     */
    void start() {
        // Clearing first means the first response compares against an empty map. It reports
        // changed unless the server sends an empty list, whose JSON {} equals the empty map's.
        strategyMap = new LinkedHashMap<>();
        requestStrategy();
    }

    /**
     * 在 IO 线程请求策略
     */
    public void requestStrategy() {
        ThreadPoolUtil.IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StdResponse<StrategyArrayDTO> response = NetworkSdk.getService(UploadService.class)
                            .getStrategy(Sdk.getHostInfo().getAppName(),
                                    InformationCollector.getInstance().getDeviceId(Sdk.getHostInfo().getApplication()))
                            .execute().body();
                    // A null body (Retrofit gives one for non-2xx statuses), null data or a null
                    // list skips the update, and listeners are not called.
                    if (response != null && response.getData() != null && response.getData().strategies != null) {
                        onStrategies(response.getData().strategies);
                    }
                } catch (Exception e) {
                    // A failure is only logged; nothing here retries it.
                    Log.w(TAG, "strategy request failed: " + e);
                }
            }
        });
    }

    private void onStrategies(List<StrategyInfo> strategies) {
        Map<String, StrategyInfo> map = new LinkedHashMap<>();
        for (StrategyInfo strategy : strategies) {
            // A later strategy with a duplicate code replaces the earlier one but keeps the
            // earlier one's position.
            map.put(strategy.getCode(), strategy);
        }
        Gson gson = new Gson();
        // Change is found by comparing the JSON of both maps, so any field, key or order
        // difference counts. For example, only one code's uploadBarrier going from 50 to 100 makes
        // it true.
        final boolean changed = !gson.toJson(map).equals(gson.toJson(strategyMap));
        strategyMap = map;
        Log.d(TAG, "strategies " + map.keySet() + (changed ? " changed" : " unchanged"));
        // Listeners run on the main thread and are called even when nothing changed; the flag
        // tells them which case it is.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnStrategyChangedListener listener : listeners) {
                    listener.onStrategyChanged(changed);
                }
            }
        });
    }

    public interface OnStrategyChangedListener {
        void onStrategyChanged(boolean changed);
    }
}
