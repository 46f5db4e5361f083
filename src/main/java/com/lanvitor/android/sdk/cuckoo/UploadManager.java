/*
 * Uploads zipped log files and screenshots through a network-SDK service and fetches a track id
 * for the current device info. The lazily built singleton scans the upload directory into a wait
 * set on construction and tries to flush it. It then registers a connectivity receiver that
 * repeats the flush whenever the network turns to Wi-Fi. uploadFile sends a file at once on the
 * upload pool when it is small or Wi-Fi is on, and puts it into the wait set when it is large off
 * Wi-Fi or its upload fails. Only names of the form cuckoo_ plus eight word characters plus zip
 * yield an id and are sent.
 */
package com.lanvitor.android.sdk.cuckoo;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.util.ArraySet;

import com.lanvitor.android.sdk.cuckoo.collect.plugin.StaticInfoPlugin;
import com.lanvitor.android.sdk.cuckoo.entity.TrackIdBean;
import com.lanvitor.android.sdk.cuckoo.entity.UploadFileBean;
import com.lanvitor.android.sdk.cuckoo.upload.LogWriterHelper;
import com.lanvitor.android.sdk.cuckoo.utils.CommonUtils;
import com.lanvitor.android.sdk.cuckoo.utils.DeviceInfoCollector;
import com.lanvitor.android.sdk.cuckoo.utils.FileUtils;
import com.lanvitor.android.sdk.cuckoo.utils.NetworkChangeReceiver;
import com.lanvitor.android.sdk.cuckoo.utils.ThreadPoolUtil;
import com.lanvitor.android.sdk.cuckoo.utils.net.CuckooService;
import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

public final class UploadManager {

    public final static String UPLOAD_URL_PRE = "https://upload.example";
    public static final String UPLOAD_URL_DEV = "http://upload-dev.example";

    public static final String H5_URL_DEV = "http://h5-dev.example";
    public static final String H5_URL_PRE = "https://h5-pre.example";
    public static final String H5_URL_PROD = "https://h5.example";

    /**
     * 上传服务器地址选择器
     *
     * @see BaseUrlSelector
     */
    public static final BaseUrlSelector BASE_URL_SELECTOR = new BaseUrlSelector.Builder()
            .setProdUrl(UPLOAD_URL_PRE)
            .setPreUrl(UPLOAD_URL_PRE)
            .setTestUrl(UPLOAD_URL_DEV)
            .setDevUrl(UPLOAD_URL_DEV)
            .build();

    public static final BaseUrlSelector H5_URL_SELECTOR = new BaseUrlSelector.Builder()
            .setProdUrl(H5_URL_PROD)
            .setPreUrl(H5_URL_PRE)
            .setTestUrl(H5_URL_DEV)
            .setDevUrl(H5_URL_DEV)
            .build();

    private final CuckooService service;
    private static volatile UploadManager instance;
    /**
     * 3 × 1024 × 1024 = 3,145,728 bytes; larger files are only uploaded on Wi-Fi.
     */
    private static final long UPLOAD_THRESHOLD = 1024 * 1024 * 3;
    // 成功的状态码
    private static final int NETWORK_SUCCESS = 200;

    /**
     * Synchronized because callers, upload pool tasks and the connectivity callback all add to or
     * remove from it.
     */
    private Set<File> waitUploadFile = Collections.synchronizedSet(new ArraySet<File>());

    /**
     * Stays null until a getId request succeeds.
     */
    private String trackId;

    /**
     * The service must exist before uploadCacheFiles schedules work that uses it.
     */
    private UploadManager() {
        service = NetworkSdk.getService(CuckooService.class);
        scanCache();
        uploadCacheFiles();
        addNetWorkChangeListener();
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    public static void init() {
        getInstance();
    }

    private void addNetWorkChangeListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        //实例化BroadcastReceiver子类 &  IntentFilter
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        receiver.setNetWorkChangeListener(new NetworkChangeReceiver.NetWorkChangeListener() {
            @Override
            public void onNetWorkChange(String netWorkType) {
                // Only a Wi-Fi type triggers a flush; on other types the queued files keep
                // waiting.
                if ("WIFI".equalsIgnoreCase(netWorkType)) {
                    uploadCacheFiles();
                }
            }
        });
        Cuckoo.getApplication().registerReceiver(receiver, intentFilter);
    }

    /**
     * 扫描需要上传的缓存文件
     */
    private void scanCache() {
        File file = new File(LogWriterHelper.UPLOAD_PATH);
        if (file.exists() && file.isDirectory()) {
            // Every directory entry is added; subdirectories are later passed over by the isFile
            // check.
            Collections.addAll(waitUploadFile, file.listFiles());
        }
    }

    public String getTrackId() {
        return trackId;
    }

    public static interface TrackIdCallBack {
        void onSuccess(String trackId);

        void onError();
    }

    /**
     * 获取trackId
     */
    public void getId(final TrackIdCallBack trackIdCallBack) {
        // The static info sent with the request comes from the plugin registered under the code
        // userInfo, cast to StaticInfoPlugin.
        StaticInfoPlugin baseInfoPlugin = Cuckoo.getPluginManager().getPluginByCode("userInfo");
        service.getTrackIdWithInfo(baseInfoPlugin.getStaticInfo()).enqueue(new Callback<StdResponse<TrackIdBean>>() {
            @Override
            public void onResponse(Call<StdResponse<TrackIdBean>> call, Response<StdResponse<TrackIdBean>> response) {
                // Only HTTP 200 counts; the id is stored in the field, given to the callback, then
                // persisted by LogWriterHelper, in that order.
                if (response.code() == NETWORK_SUCCESS) {
                    StdResponse<TrackIdBean> bodyResponse = response.body();
                    String trackId = bodyResponse.getData().getTrackId();
                    UploadManager.this.trackId = trackId;
                    trackIdCallBack.onSuccess(trackId);
                    LogWriterHelper.getInstance().writeTrackId(trackId);
                } else {
                    trackIdCallBack.onError();
                }
            }

            @Override
            public void onFailure(Call<StdResponse<TrackIdBean>> call, Throwable throwable) {
                trackIdCallBack.onError();
            }
        });
    }

    /**
     * 上传截图
     */
    public Call<StdResponse<UploadFileBean>> uploadScreenshot(String id, Bitmap screenShot) {
        // The part is named file with filename id plus _screenshot.png, e.g. id ab12cd34 gives
        // ab12cd34_screenshot.png. The Call is returned unsent, so the caller chooses to execute
        // or enqueue it.
        MultipartBody.Part bodyPart = MultipartBody.Part.createFormData("file", id + "_screenshot.png",
                RequestBody.create(MediaType.parse("image/png"), CommonUtils.bm2byte(screenShot)));
        return service.uploadScreenshot(id, bodyPart);
    }

    /**
     * 检测并上传缓存的日志文件
     */
    private void uploadCacheFiles() {
        // Wi-Fi and a non-empty set are checked here to avoid scheduling at all, and again inside
        // the task because both can change during the 50 ms delay.
        if (!checkIsWifi()) {
            return;
        }
        if (waitUploadFile.size() == 0) {
            return;
        }
        ThreadPoolUtil.UPLOAD.executeDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkIsWifi() && waitUploadFile.size() != 0) {
                    // Iterates a copy: the queue may gain files while this pass uploads.
                    for (Iterator<File> it = new ArrayList<>(waitUploadFile).iterator(); it.hasNext(); ) {
                        File fileChild = it.next();
                        if (fileChild.exists() && fileChild.isFile()) {
                            // A name that does not match the id pattern is skipped and stays in
                            // the set.
                            String id = getId(fileChild.getName());
                            if (id == null) {
                                continue;
                            }
                            MultipartBody.Part bodyPart = MultipartBody.Part.createFormData("file",
                                    fileChild.getName(),
                                    RequestBody.create(MediaType.parse("application/zip"), fileChild));
                            try {
                                // Blocking call on the upload pool thread. Only a NETWORK_SUCCESS
                                // result deletes the file and removes it from the queue.
                                // Other results keep it queued for the next Wi-Fi change.
                                Response response = service.uploadFile(id, bodyPart)
                                        .execute();
                                if (response.code() == NETWORK_SUCCESS) {
                                    CommonUtils.log("上传成功" + fileChild.getName());
                                    FileUtils.deleteFile(fileChild);
                                    waitUploadFile.remove(fileChild);
                                } else {
                                    CommonUtils.log("上传失败" + fileChild.getName());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                CommonUtils.log("上传失败" + fileChild.getName() + " 错误原因" + e.getMessage());
                            }
                        }
                    }
                }
            }
        }, 50);
    }

    /**
     * 上传文件
     */
    public void uploadFile(final File zipFile) {
        if (!zipFile.exists() || !zipFile.isFile()) {
            return;
        }
        // E.g. a 5 MB file on mobile data is queued; a 1 MB file on any network, or a 5 MB file on
        // Wi-Fi, is uploaded at once.
        if (zipFile.length() > UPLOAD_THRESHOLD && !checkIsWifi()) {
            CommonUtils.log("添加到缓存队列");
            waitUploadFile.add(zipFile);
        } else {
            CommonUtils.log("直接上传");
            ThreadPoolUtil.UPLOAD.execute(new Runnable() {

                @Override
                public void run() {
                    // The checks repeat on the pool thread because the file or the network can
                    // change before the task runs; these early exits do not add the file to the
                    // set.
                    if (!zipFile.exists() || !zipFile.isFile()) {
                        return;
                    }
                    if (zipFile.length() > UPLOAD_THRESHOLD && !checkIsWifi()) {
                        return;
                    }
                    String id = getId(zipFile.getName());
                    if (id == null) {
                        return;
                    }
                    MultipartBody.Part bodyPart = MultipartBody.Part.createFormData("file",
                            zipFile.getName(),
                            RequestBody.create(MediaType.parse("application/zip"), zipFile));
                    try {
                        Response response = service.uploadFile(id, bodyPart).execute();
                        // Success deletes the file; a non-200 reply or an IOException queues it
                        // for a later Wi-Fi pass instead.
                        if (response.code() == NETWORK_SUCCESS) {
                            CommonUtils.log("上传成功" + zipFile.getName());
                            FileUtils.deleteFile(zipFile);
                        } else {
                            CommonUtils.log("上传失败" + zipFile.getName());
                            waitUploadFile.add(zipFile);
                        }
                    } catch (IOException e) {
                        // 上传失败记录至缓存中
                        e.printStackTrace();
                        CommonUtils.log("上传失败" + zipFile.getName() + " 错误原因" + e.getMessage());
                        waitUploadFile.add(zipFile);
                    }
                }
            });
        }
    }


    /**
     * 检测当前网络状态
     *
     * @return true if wifi else false
     */
    private boolean checkIsWifi() {
        // 网络类型 1 为 WIFI
        return DeviceInfoCollector.getNetType(Cuckoo.getApplication()) == 1;
    }


    /**
     * 通过文件名获取文件id
     */
    @Nullable
    private String getId(String fileName) {
        // The pattern captures the eight word characters after cuckoo_; callers treat a null
        // result as no id and skip the file.
        return CommonUtils.getSubUtilSimple(fileName, "cuckoo_(\\w{8}).zip");
    }


}
