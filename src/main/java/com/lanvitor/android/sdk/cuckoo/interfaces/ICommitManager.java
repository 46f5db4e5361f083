/*
 * Each commit comes in a single-record form and a list form, and each of those has a plain version
 * and a Sync version. RnPlugin uses commitDataListSync at feedback time, and uploadData and
 * resetData act on everything that was committed.
 */
package com.lanvitor.android.sdk.cuckoo.interfaces;

import com.lanvitor.android.sdk.cuckoo.collect.PluginConfig;

import java.util.List;

/**
 * Where plugins commit their data: to the plugin's log files.
 */
public interface ICommitManager {
    <T extends IData> void commitData(T data, PluginConfig pluginConfig);

    <T extends IData> void commitDataList(List<T> dataList, PluginConfig pluginConfig);

    <T extends IData> void commitDataSync(T data, PluginConfig pluginConfig);

    <T extends IData> void commitDataListSync(List<T> dataList, PluginConfig pluginConfig);

    void uploadData();

    void resetData();
}
