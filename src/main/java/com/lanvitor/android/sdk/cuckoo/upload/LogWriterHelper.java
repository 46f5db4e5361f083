/*
 * Appends collected records to per-plugin text files in app-private storage, one JSON array per
 * line, and later packs them for upload. Files live in STORE_DIR under a directory named after a
 * seconds timestamp, and checkStoreDir must run before getWriteFile so that directory exists. Each
 * plugin keeps a current file, which rolls over once it exceeds logMaxSize divided by
 * cacheFileNumbers; files beyond cacheFileNumbers are deleted oldest first. moveToUpload starts a
 * new directory, moves the old one to UPLOAD_PATH, zips it and removes the unzipped copy. A
 * SyncCommitHelper carries a directory id and is notified after each write.
 */
package com.lanvitor.android.sdk.cuckoo.upload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.lanvitor.android.sdk.clocksync.ClockSync;
import com.lanvitor.android.sdk.cuckoo.Cuckoo;
import com.lanvitor.android.sdk.cuckoo.collect.PluginConfig;
import com.lanvitor.android.sdk.cuckoo.interfaces.IData;
import com.lanvitor.android.sdk.cuckoo.utils.CommonUtils;
import com.lanvitor.android.sdk.cuckoo.utils.DataUtils;
import com.lanvitor.android.sdk.cuckoo.utils.FileUtils;
import com.lanvitor.android.sdk.cuckoo.utils.ZipUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 日志写文件的帮助类;
 * 每条数据以JSON数组的形式写成一行;
 *
 */
public class LogWriterHelper {

    /**
     * Track ids are appended to this file in the storage root, one per line.
     */
    private static final String TRACK_ID_CACHE_NAME = "trackIdCache.txt";
    /**
     * instance
     */
    private static final LogWriterHelper INSTANCE = new LogWriterHelper();
    /**
     * Suffix of every data file, following the plugin code and a timestamp.
     */
    private static final String SUFFIX = ".csv.txt";
    /**
     * 缓存存放根路径 ； 目前是在私有路径下；
     */
    private static final String STORE_ROOT_PATH;
    /**
     * 上传文件的路径
     */
    public static final String UPLOAD_PATH;
    /**
     * 等待上传的文件
     */
    public static final String STORE_DIR;
    /**
     * 收集的图片存储的路径
     */
    public static final String IMG_DIR;


    /**
     * 每个插件存储的路径，会进行缓存
     */
    private Map<String, String> pluginStoreFileCache = new HashMap<>();
    /**
     * 当前存储目录名（秒级时间戳）
     */
    private String storeDirName = null;

    static {
        // The static block needs Cuckoo.getApplication() to be available when this class is first
        // loaded.
        STORE_ROOT_PATH = Cuckoo.getApplication().getFilesDir() + File.separator + "cuckoo";
        UPLOAD_PATH = STORE_ROOT_PATH + File.separator + "upload";
        STORE_DIR = STORE_ROOT_PATH + File.separator + "store";
        IMG_DIR = STORE_ROOT_PATH + File.separator + "img";
    }

    public static LogWriterHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 构造函数
     */
    private LogWriterHelper() {
    }

    /**
     * IOExceptions are printed, not thrown, and the helper is notified even when the write failed.
     * When the target file is new, data must be non-empty, because addHeader reads its first
     * element.
     */
    public void writeLines(List<? extends IData> data, PluginConfig pluginConfig, @Nullable SyncCommitHelper syncCommitHelper) {

        // 已取消的同步任务不再回调
        if (syncCommitHelper != null && syncCommitHelper.isCancel()) {
            syncCommitHelper = null;
        }
        // Must run before getWriteFile. It sets storeDirName and creates its directory, which
        // listFiles below reads.
        checkStoreDir();
        File writeFile = getWriteFile(pluginConfig, syncCommitHelper);

        // The header is written only to a file that does not yet exist, so each file gets exactly
        // one.
        if (!writeFile.exists()) {
            addHeader(data, writeFile);
        }

        Writer writer = null;
        try {
            // Append mode keeps earlier lines; for example, values a and b become the line
            // ["a","b"].
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(writeFile, true), "UTF-8"));
            for (IData each : data) {
                JsonArray csvLine = new JsonArray();
                for (String eachValue : DataUtils.getValues(each)) {
                    csvLine.add(eachValue);
                }
                writer.append(csvLine.toString());
                writer.append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 消费后回调
        if (syncCommitHelper != null) {
            syncCommitHelper.notifyConsumeEvent(pluginConfig);
        }
    }

    /**
     * Picks the helper's own directory while it is still in STORE_DIR, otherwise the current one,
     * and reuses the plugin's cached file path. It rolls over to a new file when the current one
     * is too large and prunes old files. cacheFileNumbers must not be zero, because it is a
     * divisor.
     */
    @NonNull
    private File getWriteFile(PluginConfig pluginConfig, SyncCommitHelper syncCommitHelper) {
        /**
         * 打开插件存储文件；
         */

        String storePath;
        // A helper whose directory was already moved to upload writes to the current one.
        if (syncCommitHelper != null && new File(STORE_DIR + File.separator + syncCommitHelper.id).isDirectory()) {
            storePath = STORE_DIR + File.separator + syncCommitHelper.id;
        } else {
            storePath = STORE_DIR + File.separator + storeDirName;
        }

        /**
         * 包含时间戳的路径
         */
        String storeFilePath;
        String pluginCode = pluginConfig.getPluginCode();
        String cachedFilePath = pluginStoreFileCache.get(pluginCode);

        if (TextUtils.isEmpty(cachedFilePath)
                ) {
            storeFilePath = generateStoreFilePath(storePath, pluginCode);
        } else {
            storeFilePath = cachedFilePath;
        }

        List<File> pluginFiles = new ArrayList<>();
        File dir = new File(storePath);
        // Any file whose name starts with the plugin code is counted toward that plugin's limit.
        for (File each : dir.listFiles()) {
            if (each.isFile() && each.getName().startsWith(pluginCode)) {
                pluginFiles.add(each);
            }
        }

        long fileLength = FileUtils.getFileLength(storeFilePath);
        // For example, logMaxSize 1000 with 4 cache files allows 250 bytes per file, so a 260-byte
        // file triggers a new one.
        long maxFileLength = pluginConfig.getLogMaxSize() / pluginConfig.getCacheFileNumbers();
        if (maxFileLength < fileLength) {
            storeFilePath = generateStoreFilePath(storePath, pluginCode);
            // The new file does not exist yet but is counted, so the prune below makes room for
            // it.
            pluginFiles.add(new File(storeFilePath));
        }
        // For example, with a limit of 3 and 4 files, the list is sorted oldest first and only the
        // first one is deleted.
        if (pluginFiles.size() > pluginConfig.getCacheFileNumbers()) {
            Collections.sort(pluginFiles, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // Takes the text between the first underscore and the next dot, which is the
                    // timestamp for names built by generateStoreFilePath. If parsing fails, the
                    // files are compared by path instead.
                    String n1 = CommonUtils.getSubUtilSimple(o1.getName(), "_(.*?)\\.");
                    String n2 = CommonUtils.getSubUtilSimple(o2.getName(), "_(.*?)\\.");

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmssSSS", new Locale("zh"));
                    try {
                        return formatter.parse(n1).compareTo(formatter.parse(n2));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return o1.compareTo(o2);
                    }

                }
            });
            for (int i = 0; i < pluginFiles.size() - pluginConfig.getCacheFileNumbers(); i++) {
                FileUtils.deleteFile(pluginFiles.get(i));
            }

        }
        // The file may not exist yet; writeLines then creates it with a header.
        return new File(storeFilePath);
    }

    @NonNull
    private String generateStoreFilePath(String storePath, String pluginCode) {
        // The underscore separates the plugin code from a millisecond timestamp; the path is
        // cached so later writes reuse it until the next roll-over or refresh.
        SimpleDateFormat formatter = new SimpleDateFormat("_yyyyMMdd-HHmmssSSS", new Locale("zh"));
        String timestamp = formatter.format(new Date());
        String storeFilePath;

        storeFilePath = storePath + File.separator + pluginCode
                + timestamp + SUFFIX;
        pluginStoreFileCache.put(pluginCode, storeFilePath);
        return storeFilePath;
    }

    /**
     * The header lists the field names of the first record as reported by DataUtils.getFields.
     */
    private void addHeader(List<? extends IData> data, File targetFile) {
        FileUtils.createOrExistsFile(targetFile);

        List<Field> fields = DataUtils.getFields(data.get(0));

        JsonArray csvLine = new JsonArray();
        for (Field each : fields) {
            csvLine.add(each.getName());
        }
        Writer writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(targetFile, true), "UTF-8"));
            writer.append(csvLine.toString());
            writer.append('\n');
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the directory name lazily on first use and makes sure the directory exists on every
     * call.
     */
    private void checkStoreDir() {
        if (storeDirName == null) {
            refreshWritePath();
        }
        FileUtils.createOrExistsDir(STORE_DIR + File.separator + storeDirName);

    }

    /**
     * Clearing the cache forces each plugin's next write into a fresh file in the new directory.
     */
    private void refreshWritePath() {

        long seconds = ClockSync.currentTimeMillis() / 1000;
        storeDirName = seconds + "";
        pluginStoreFileCache.clear();
    }

    /**
     * Moves the helper's directory, or the current one when helper is null. Because
     * refreshWritePath runs first, later writes go to a new directory. Returns the zip path, for
     * example UPLOAD_PATH/cuckoo_abc.zip for id abc.
     */
    public String moveToUpload(SyncCommitHelper helper, String id) {
        String dirName;
        dirName = storeDirName;
        if (helper != null) {
            dirName = helper.id;
        }
        refreshWritePath();
        String upPath = LogWriterHelper.UPLOAD_PATH + File.separator + dirName;
        FileUtils.createOrExistsDir(upPath);
        FileUtils.moveDir(LogWriterHelper.STORE_DIR + File.separator + dirName, upPath);

        String targetPath = LogWriterHelper.UPLOAD_PATH + File.separator + "cuckoo" + "_" + id + ".zip";
        ZipUtils.zipMultiFile(upPath, targetPath, false);
        FileUtils.deleteDir(upPath);
        return targetPath;
    }

    /**
     * Removes only pending data under STORE_DIR; the upload directory and the track id file stay.
     */
    public void clearFile() {
        FileUtils.deleteAllInDir(STORE_DIR);
    }

    /**
     * Null or empty ids are skipped; the file is created if needed and each id gets its own line.
     */
    public void writeTrackId(String trackId) {
        if (TextUtils.isEmpty(trackId)) {
            return;
        }
        File trackIdFile = new File(STORE_ROOT_PATH, TRACK_ID_CACHE_NAME);
        FileUtils.createOrExistsFile(trackIdFile);

        Writer writer;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(trackIdFile, true), "UTF-8"));
            writer.append(trackId);
            writer.append('\n');
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The helper's id equals the current directory name, so its writes land there until
     * moveToUpload moves it.
     */
    public SyncCommitHelper getSyncCommitHelper() {
        // Sets storeDirName (and creates its directory) when nothing was written yet.
        checkStoreDir();
        SyncCommitHelper syncCommitHelper = new SyncCommitHelper();
        syncCommitHelper.id = storeDirName;
        return syncCommitHelper;
    }

}
