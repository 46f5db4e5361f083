/*
 * Abstract base for collection plugins, holding the config, commit manager, enabled flag and
 * context they share. The constructor fills pluginConfig by calling the subclass's
 * getPluginConfig, and init supplies the commit manager that notifyCommitData needs, so init must
 * run before any commit.
 */
package com.lanvitor.android.sdk.cuckoo.collect;

import android.content.Context;

import com.lanvitor.android.sdk.cuckoo.interfaces.ICommitManager;
import com.lanvitor.android.sdk.cuckoo.interfaces.IPlugin;

/**
 * <p>
 * 插件基类，具体的插件需要继承此插件。
 * <p/>
 */
public abstract class BasePlugin implements IPlugin {

    protected PluginConfig pluginConfig;

    protected ICommitManager commitManager;

    protected volatile boolean isEnable = true;//默认是开启使用

    protected Long defaultMaxCacheSize = PluginConfig.DEFAULT_MAX_CACHE_SIZE;

    protected Context context;

    private BasePlugin() {

    }

    public BasePlugin(Context context) {
        this.context = context;
        // This runs before the subclass constructor body, so the override must not depend on
        // subclass fields set there.
        pluginConfig = getPluginConfig();
    }

    @Override
    public void init(ICommitManager commitManager) {
        this.commitManager = commitManager;
    }

    @Override
    public void notifyPluginEnableChanged(boolean isEnable) {
        this.isEnable = isEnable;
    }

    @Override
    public void notifyCommitData() {
        // The first argument is null and the commit is synchronous, tied to this plugin's config.
        commitManager.commitDataSync(null, pluginConfig);
    }

}
