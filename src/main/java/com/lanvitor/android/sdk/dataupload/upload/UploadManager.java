/*
 * Static entry point of the upload module. init stores the application, the extra meta info and
 * the plugins by code, opens the dataupload.db session whose CsvTableDao collect() writes through,
 * and registers UploadService with the log-server base URLs. It then queues a device-info post on
 * the IO thread, creates the upload scheduler and starts strategy fetching. The static getters
 * return null until init has run.
 */
package com.lanvitor.android.sdk.dataupload.upload;

import android.app.Application;
import android.util.Log;

import com.lanvitor.android.sdk.dataupload.collect.CollectPlugin;
import com.lanvitor.android.sdk.dataupload.db.CsvTableDao;
import com.lanvitor.android.sdk.dataupload.db.DaoMaster;
import com.lanvitor.android.sdk.dataupload.upload.network.UploadService;
import com.lanvitor.android.sdk.dataupload.upload.network.entity.DeviceInfoDTO;
import com.lanvitor.android.sdk.dataupload.upload.utils.ThreadPoolUtil;
import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

/**
 * 数据上传模块的入口：数据库、采集插件、设备信息上报，并取服务器的上传策略开始上传
 */
public final class UploadManager {
    private static final String TAG = "DataUpload";
    private static final String DB_NAME = "dataupload.db";

    /** 日志服务 */
    public static final BaseUrlSelector BASE_URL_SELECTOR = new BaseUrlSelector.Builder()
            .setProdUrl("https://applog.example/")
            .setPreUrl("https://applog-pre.example/")
            .setDevUrl("http://applog-dev.example/")
            .build();

    /**
     * Held weakly so this module never keeps the application alive; SharedPrefHelper reaches
     * preferences through it.
     */
    public static WeakReference<Application> sApplication;
    /** 以 zip 上传 */
    public static boolean enableZip = false;

    /**
     * Keyed by code: a later plugin with a duplicate code replaces the earlier one, and calling
     * init again adds to this map without clearing it.
     */
    private static final Map<String, CollectPlugin> sCollectPlugins = new LinkedHashMap<>();
    private static ExtraMetaInfo sExtraMetaInfo;
    private static CsvTableDao sCsvTableDao;

    private UploadManager() {
    }

    /**
     * 在 Sdk.init 之后、主线程调用
     */
    public static void init(Application application, ExtraMetaInfo extraMetaInfo, CollectPlugin... plugins) {
        sApplication = new WeakReference<>(application);
        sExtraMetaInfo = extraMetaInfo;
        for (CollectPlugin plugin : plugins) {
            sCollectPlugins.put(plugin.getCode(), plugin);
        }
        // getWritableDb opens or creates the file on the calling thread and runs
        // OpenHelper.onCreate on first use.
        sCsvTableDao = new DaoMaster(new DaoMaster.OpenHelper(application, DB_NAME).getWritableDb())
                .newSession().getCsvTableDao();
        // Registered before any IO task below calls NetworkSdk.getService(UploadService.class).
        NetworkSdk.putServiceFactory(UploadService.class, BASE_URL_SELECTOR);

        ThreadPoolUtil.IO.execute(new Runnable() {
            @Override
            public void run() {
                // Queued on the single IO thread, so it runs before the strategy request that
                // start() queues next on the same thread.
                uploadDeviceInfo();
            }
        });
        // the scheduler listens for the strategies before they are asked for
        UploadScheduler.getInstance();
        StrategyScheduler.getInstance().start();
    }

    private static void uploadDeviceInfo() {
        try {
            Response<StdResponse<Void>> response = NetworkSdk.getService(UploadService.class)
                    .deviceInfo(new DeviceInfoDTO()).execute();
            // Only the HTTP status is logged; the response content is not examined.
            Log.d(TAG, "device info uploaded: " + response.code());
        } catch (Exception e) {
            Log.w(TAG, "device info upload failed: " + e);
        }
    }

    public static CollectPlugin getCollectPluginByCode(String code) {
        return sCollectPlugins.get(code);
    }

    public static CsvTableDao getCsvTableDao() {
        return sCsvTableDao;
    }

    public static ExtraMetaInfo getExtraMetaInfo() {
        return sExtraMetaInfo;
    }
}
