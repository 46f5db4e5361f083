/*
 * A plugin gets its ICommitManager through init. It is told when it is enabled or disabled, and it
 * hands over its data when notifyCommitData is called.
 */
package com.lanvitor.android.sdk.cuckoo.interfaces;

import com.lanvitor.android.sdk.cuckoo.collect.PluginConfig;

/**
 * A data collecting plugin.
 */
public interface IPlugin {
    PluginConfig getPluginConfig();

    void init(ICommitManager commitManager);

    void notifyPluginEnableChanged(boolean isEnable);

    /**
     * 反馈时调用：把收集的数据同步提交
     */
    void notifyCommitData();
}
