/*
 * Lets app code submit its own log entries, each committed at once under the developLog config.
 */
package com.lanvitor.android.sdk.cuckoo.collect.plugin;

import android.content.Context;

import com.lanvitor.android.sdk.cuckoo.collect.BasePlugin;
import com.lanvitor.android.sdk.cuckoo.collect.PluginConfig;
import com.lanvitor.android.sdk.cuckoo.entity.UserLogEntity;

/**
 * 用户的日志存储插件，方便用户做日志统计，本功能不做默认采集
 */
public class UserLogPlugin extends BasePlugin {
    public UserLogPlugin(Context context) {
        super(context);
    }

    @Override
    public PluginConfig getPluginConfig() {
        return new PluginConfig("developLog" );
    }

    /**
     * Synchronized, so concurrent calls on one plugin instance reach commitData one at a time.
     */
    public synchronized void addUserLog(UserLogEntity logModel){
        commitManager.commitData(logModel,pluginConfig);
    }
}
