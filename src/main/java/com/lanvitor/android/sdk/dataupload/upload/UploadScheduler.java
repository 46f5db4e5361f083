/*
 * Uploads the CSV rows cached in the database, one repeating loop per strategy code. Each loop
 * runs on the main handler, does the query and network work on the IO pool, and reposts itself
 * with the delay that uploadData returns. Loops are kept in mLoops so that starting a code again,
 * or a strategy refresh, replaces the running loop. Per-plugin retry count and last upload time
 * are persisted through SharedPrefHelper and decide when a loop first runs and when it stops.
 */
package com.lanvitor.android.sdk.dataupload.upload;

import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.android.sdk.clocksync.ClockSync;
import com.lanvitor.android.sdk.dataupload.collect.CollectPlugin;
import com.lanvitor.android.sdk.dataupload.collect.InformationCollector;
import com.lanvitor.android.sdk.dataupload.db.CsvTable;
import com.lanvitor.android.sdk.dataupload.db.CsvTableDao;
import com.lanvitor.android.sdk.dataupload.db.PluginExtraInfo;
import com.lanvitor.android.sdk.dataupload.db.StrategyInfo;
import com.lanvitor.android.sdk.dataupload.upload.network.UploadService;
import com.lanvitor.android.sdk.dataupload.upload.utils.MainHandler;
import com.lanvitor.android.sdk.dataupload.upload.utils.SharedPrefHelper;
import com.lanvitor.android.sdk.dataupload.upload.utils.ThreadPoolUtil;
import com.lanvitor.android.sdk.dataupload.upload.utils.ZipUtils;
import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

public final class UploadScheduler implements StrategyScheduler.OnStrategyChangedListener{
    private static volatile UploadScheduler sInstance;
    public static UploadScheduler getInstance(){
        if (sInstance == null){
            synchronized (UploadScheduler.class){
                if (sInstance == null){
                    sInstance = new UploadScheduler();
                }
            }
        }
        return sInstance;
    }

    /**
     * Registration happens once, because getInstance builds only one instance.
     */
    private UploadScheduler(){
        StrategyScheduler.getInstance().addStrategyChangedListener(this);
    }
    /**
     * The running loop of each strategy code; starting a loop for a code replaces the old one.
     */
    private final Map<String, Runnable> mLoops = new ConcurrentHashMap<>();

    @Override
    public void onStrategyChanged(boolean changed) {
        // startUploadCycle replaces the loop of every strategy, so a refresh never adds loops.
        if (changed){
            startUploadCycle();
        }
    }

    /**
     * Must be called on the main thread, since it posts to and removes from the main handler;
     * run() itself only hands work to the IO pool, so no query or upload runs on the caller's
     * thread.
     */
    @MainThread
    public void startUpload(final StrategyInfo strategyInfo){
        if (strategyInfo == null){
            Log.d("DataUpload", "startUpload: strategyInfo is null");
            return;
        }
        final CollectPlugin collectPlugin = UploadManager.getCollectPluginByCode(strategyInfo.getCode());
        if (collectPlugin == null) return;
        // A one-element array lets the anonymous runnables change the flag; each startUpload call
        // has its own flag, which starts false so the first run keeps the row-count barrier.
        final boolean[] ignoreBarrier = {false};
        final String code = strategyInfo.getCode();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Kept so the IO task can repost this same runnable and compare it with the
                // registered loop.
                final Runnable uploadRunnable = this;
                ThreadPoolUtil.IO.execute(new Runnable() {
                    @Override
                    public void run() {
                        // For example, not on WiFi or too few rows returns the barrier timeout
                        // (say 60000), so the next run in 60 s ignores the barrier; a return of 1
                        // reruns almost at once with the barrier back on.
                        long delayMillis = uploadData(strategyInfo, collectPlugin, ignoreBarrier[0]);
                        // 延时大于1毫秒说明是等待超时后再次执行，下次不再受条数限制
                        ignoreBarrier[0] = delayMillis > 1;
                        // 只有返回值大于0时才继续调度；返回-1表示重试次数用尽，停止上传
                        // A replaced loop stops here.
                        if (delayMillis > 0 && mLoops.get(code) == uploadRunnable){
                            MainHandler.postDelayed(uploadRunnable, delayMillis);
                        }
                    }
                });
            }
        };
        // The new loop is registered before the old one is removed, so an IO task of the old loop
        // that finishes later finds a different entry and stops, while removeCallbacks drops a run
        // it already posted.
        Runnable oldLoop = mLoops.put(code, runnable);
        if (oldLoop != null){
            MainHandler.removeCallbacks(oldLoop);
        }
        PluginExtraInfo pluginExtraInfo = SharedPrefHelper.getInstance().getPluginExtraInfo(collectPlugin);
        // Without saved plugin info, or with no successful upload yet, the loop starts at once.
        final long lastUploadTime = pluginExtraInfo != null ? pluginExtraInfo.getLastUploadTime() : 0;
        if (lastUploadTime == 0){
            runnable.run();
        }else{
            // Waits for the rest of the barrier timeout since the last success: last upload at
            // 10000, timeout 60000, now 40000 gives 30000 ms; a time already past gives 0.
            MainHandler.postDelayed(runnable, Math.max(0, lastUploadTime + strategyInfo.getUploadBarrierTimeout() - ClockSync.currentTimeMillis()));
        }
    }

    /**
     * A code with no strategy yields null, which the other overload logs and ignores.
     */
    public void startUpload(String code){
        StrategyInfo strategyInfo = StrategyScheduler.getInstance().getStrategyByCode(code);
        startUpload(strategyInfo);
    }

    public void startUploadCycle(){
        Map<String, StrategyInfo> strategyMap = StrategyScheduler.getInstance().getStrategyMap();
        // No strategies means no loops are started or replaced.
        if (strategyMap == null || strategyMap.size() == 0) return;
        for (Map.Entry<String, StrategyInfo> entry : strategyMap.entrySet()){
            Log.d("DataUpload", "startUploadCycle: " + entry.getKey());
            startUpload(entry.getValue());
        }
    }

    private List<CsvTable> queryData(StrategyInfo strategyInfo) {
        // The query reads at most the barrier count of rows, or 100 when the barrier is zero or
        // negative.
        int limit = strategyInfo.getUploadBarrier() <= 0 ? 100 : strategyInfo.getUploadBarrier();
        QueryBuilder<CsvTable> csvQueryBuilder = UploadManager.getCsvTableDao().queryBuilder()
                .where(CsvTableDao.Properties.Code.eq(strategyInfo.getCode()))
                .limit(limit);
        Log.d("DataUpload", "queryData");
        return csvQueryBuilder.list();
    }

    // 返回-1代表重试次数用尽，停止上传
    // 返回1代表立即再次执行（上传成功、数据全部过期或上传失败待重试）
    // 返回其他正数代表延时多少毫秒之后再重新上传
    private long uploadData(StrategyInfo strategyInfo, final CollectPlugin collectPlugin, boolean ignoreBarrier){
        // On WiFi-only strategies without WiFi nothing is queried; the timeout return also makes
        // the next run ignore the barrier.
        if (strategyInfo.isUploadWifiOnly() && InformationCollector.getInstance()
                .getNetworkIntType(UploadManager.sApplication.get()) != InformationCollector.NETWORK_WIFI) {
            return strategyInfo.getUploadBarrierTimeout();
        }
        List<CsvTable> values = queryData(strategyInfo);
        // With barrier 50 and 30 rows the run waits; after that wait the barrier is 0, so the 30
        // rows are uploaded.
        int barrier = ignoreBarrier ? 0 : strategyInfo.getUploadBarrier();
        Log.d("DataUpload", "uploadData: ignoreBarrier is " + ignoreBarrier + " barrier is " + barrier);
        if (values != null && values.size() >= barrier){
            // 已经过期的数据就不要了
            List<CsvTable> notExpiredValues = new ArrayList<>();
            for (CsvTable csvTable : values) {
                long entityTime = csvTable.getAddTime();
                long currentTime = ClockSync.currentTimeMillis();
                // A lifetime of zero or less turns expiry off; otherwise a row is expired once its
                // age reaches the lifetime, e.g. lifetime 1000, added at 5000, now 6000.
                if (strategyInfo.getCacheLifetime() > 0 && currentTime - entityTime >= strategyInfo.getCacheLifetime()){
                    // 已经过期，不加入上传队列，也会从数据库删除
                }else{
                    notExpiredValues.add(csvTable);
                }
            }
            if (notExpiredValues.size() == 0){
                // 全都是过期的，直接删掉，并不用去上传，直接走到这一步就算上传成功
                deleteData(values);
                return 1;
            }else {
                String header = null;
                StringBuilder bodyBuilder = new StringBuilder();
                for (CsvTable csvTable : notExpiredValues){
                    // The header comes from the first row. Rows whose field list differs from it
                    // are left out of this upload and stay in the database for a later one.
                    if (TextUtils.isEmpty(header)){
                        header = csvTable.getCsvFields();
                    }
                    if (TextUtils.equals(header, csvTable.getCsvFields())){
                        Log.d("DataUpload", "uploadData: " + csvTable.getCsvValues());
                        bodyBuilder.append(csvTable.getCsvValues());
                    }else{
                        values.remove(csvTable);
                    }
                }
                String total = header + bodyBuilder.toString();
                // An empty payload sends no request and waits the barrier timeout.
                if (total.length() <= 0) return strategyInfo.getUploadBarrierTimeout();
                MultipartBody.Part part = null;
                boolean zip = false;
                // Zipping is tried only when enabled; the CSV text goes into a single zip entry.
                if (UploadManager.enableZip){
                    try {
                        String csvName = "log";
                        String zipFileName = "log.zip";
                        byte[] zippedBytes = ZipUtils.zipBytes(csvName, total.getBytes());
                        RequestBody body = RequestBody.create(MediaType.parse("application/zip"), zippedBytes);
                        part = MultipartBody.Part.createFormData("log", zipFileName, body);
                        zip = true;
                    } catch (IOException e) {
                        Log.d("DataUpload", "uploadData: zip error " + e.getMessage());
                    }
                }
                // Also reached when zipping failed, so the rows go up as plain CSV instead.
                if (!zip){
                    String csvFileName = "log.csv";
                    byte[] csvBytes = total.getBytes();
                    RequestBody body = RequestBody.create(MediaType.parse("text/csv"), csvBytes);
                    part = MultipartBody.Part.createFormData("log", csvFileName, body);
                }
                Response<StdResponse<Void>> response = null;
                try {
                    // The call runs synchronously on the IO thread; the zip flag picks the
                    // endpoint, and the strategy code is sent as the log type.
                    response = zip ? NetworkSdk.getService(UploadService.class).uploadZipLogFile(
                            InformationCollector.getInstance().getDeviceId(Sdk.getHostInfo().getApplication()),
                            Sdk.getHostInfo().getAppName(),
                            strategyInfo.getCode(),
                            part).execute() :
                            NetworkSdk.getService(UploadService.class).uploadLogFile(
                                    InformationCollector.getInstance().getDeviceId(Sdk.getHostInfo().getApplication()),
                                    Sdk.getHostInfo().getAppName(),
                                    strategyInfo.getCode(),
                                    part).execute();

                } catch (IOException e) {
                    Log.d("DataUpload", "uploadData: " + e.getMessage());
                }
                // Retry count and last upload time are stored per plugin and survive between runs.
                PluginExtraInfo pluginExtraInfo = SharedPrefHelper.getInstance().getPluginExtraInfo(collectPlugin);
                if (pluginExtraInfo == null){
                    pluginExtraInfo = new PluginExtraInfo();
                }
                // Success needs both a successful HTTP status and a body that reports success; an
                // IOException leaves response null and counts as a failure.
                if (response != null && response.isSuccessful() && response.body().isSuccess()){
                    Log.d("DataUpload", "uploadData: upload successful");
                    pluginExtraInfo.setUploadRetryTime(0);
                    // This time is what startUpload uses to delay the next loop start.
                    pluginExtraInfo.setLastUploadTime(ClockSync.currentTimeMillis());
                    SharedPrefHelper.getInstance().setPluginExtraInfo(collectPlugin, pluginExtraInfo);
                    // 只删除本次上传的和已过期的数据，而不是全部数据
                    deleteData(values);
                    return 1;
                }else{
                    Log.d("DataUpload", "uploadData: upload failed");
                    // The counter rises by one on each failed run: with uploadQos 2, three
                    // failures raise it to 3, and the fourth sees 3 > 2, resets it and stops the
                    // loop.
                    int retry = pluginExtraInfo.getUploadRetryTime();
                    if (retry > strategyInfo.getUploadQos()){
                        pluginExtraInfo.setUploadRetryTime(0);
                        SharedPrefHelper.getInstance().setPluginExtraInfo(collectPlugin, pluginExtraInfo);
                        return -1;
                    }
                    pluginExtraInfo.setUploadRetryTime(++retry);
                    SharedPrefHelper.getInstance().setPluginExtraInfo(collectPlugin, pluginExtraInfo);
                    return 1;
                }
            }
        }else{
            Log.d("DataUpload", "uploadData: the code " + strategyInfo.getCode() +
                    " data size " + (values != null? values.size() : 0) + " is less than upload barrier " + strategyInfo.getUploadBarrier());
            return strategyInfo.getUploadBarrierTimeout();
        }
    }

    /**
     * Rows are deleted one by one through the DAO.
     */
    private void deleteData(List<CsvTable> csvTableList){
        for (CsvTable csvTable : csvTableList){
            UploadManager.getCsvTableDao().delete(csvTable);
        }
    }
}
