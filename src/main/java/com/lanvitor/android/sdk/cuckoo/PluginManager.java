/*
 * Keeps one process-wide registry of collection plugins, keyed by each plugin's code and created
 * eagerly in a static initializer. registerPlugin first hands the plugin the commit manager and
 * then stores it under its config's code, so a later plugin with the same code replaces the
 * earlier one. notifyUpload walks the registered plugins, switching the helper into sync-commit
 * mode for each plugin's config before asking that plugin to commit. Once the loop ends it marks
 * the helper ready.
 */
package com.lanvitor.android.sdk.cuckoo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvitor.android.sdk.cuckoo.collect.BasePlugin;
import com.lanvitor.android.sdk.cuckoo.collect.PluginConfig;
import com.lanvitor.android.sdk.cuckoo.interfaces.IPlugin;
import com.lanvitor.android.sdk.cuckoo.interfaces.IUploadPluginManager;
import com.lanvitor.android.sdk.cuckoo.upload.SyncCommitHelper;
import com.lanvitor.android.sdk.cuckoo.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 插件管理类，管理所有数据收集插件
 * <p/>
 */
public final class PluginManager implements IUploadPluginManager {

    /** 插件文件管理集合 **/
    private HashMap<String, IPlugin> pluginMaps;

    private static PluginManager INSTANCE;

    private PluginManager() {
        pluginMaps = new HashMap<>();
    }

    static {
        INSTANCE = new PluginManager();
    }

    /**
     * 通知提交数据
     */
    public void notifyUpload(SyncCommitHelper helper) {
        // A failure from one plugin is logged and skipped, so the remaining plugins still commit
        // and setHasReady is still reached.
        for (Map.Entry<String, IPlugin> stringIPluginEntry : pluginMaps.entrySet()) {
            IPlugin plugin = stringIPluginEntry.getValue();
            CommonUtils.log("PluginManager: 通知提交数据,code 为" + plugin.getPluginConfig().getPluginCode());
            try {
                helper.beginSyncCommit(plugin.getPluginConfig()); //在触发提交之前开启同步提交模式
                plugin.notifyCommitData(); //通知提交数据
            } catch (Exception e) {
                CommonUtils.log("PluginManager: 通知失败,code 为" +
                        plugin.getPluginConfig().getPluginCode() + " exception:" + e.getMessage());
            }
        }
        helper.setHasReady(); //将提交至写入置为已完成状态
    }

    /**
     * 注册插件
     *
     * @param plugin 插件实例
     */
    public void registerPlugin(@NonNull BasePlugin plugin) {
        // init comes first so that notifyCommitData later has a commit manager; a plugin without a
        // config then throws, but init has already run on it.
        plugin.init(CommitManager.getInstance());
        PluginConfig pluginConfig = plugin.getPluginConfig();
        if (pluginConfig == null) {
            throw new UnsupportedOperationException("the plugin config is null ");
        }
        pluginMaps.put(pluginConfig.getPluginCode(), plugin);
    }

    /**
     * 根据插件code进行插件获取
     *
     * @param code 插件code 值
     * @param <T>  插件接口
     * @return 返回具体的插件
     */
    @Nullable
    public <T extends IPlugin> T getPluginByCode(String code) {
        // Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment, not
        // here, and an unknown code yields null.
        return (T) pluginMaps.get(code);
    }

    /**
     * Package-private, so code outside this package cannot reach the registry through this method.
     */
    static PluginManager getInstance() {
        return INSTANCE;
    }
}
