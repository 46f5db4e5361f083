/*
 * Publishes its data under the plugin code "rnLog". When feedback is committed, it writes the
 * lines that RnPluginInitializer has buffered, using the synchronous list commit.
 */
package com.lanvitor.android.plugin.rn;

import android.app.Application;

import com.lanvitor.android.sdk.cuckoo.collect.BasePlugin;
import com.lanvitor.android.sdk.cuckoo.collect.PluginConfig;

/**
 * Cuckoo plugin that hands in the React Native screens' log (RnPluginInitializer) at feedback
 * time.
 */
public class RnPlugin extends BasePlugin {

    public RnPlugin(Application application) {
        super(application);
    }

    @Override
    public PluginConfig getPluginConfig() {
        return new PluginConfig("rnLog");
    }

    @Override
    public void notifyCommitData() {
        // When the plugin is disabled, commitDataListSync is still called, but with null instead
        // of the buffer.
        if (!isEnable) {
            commitManager.commitDataListSync(null, pluginConfig);
            return;
        }
        commitManager.commitDataListSync(RnPluginInitializer.RN_LOG.getBuffers(), pluginConfig);
    }
}
