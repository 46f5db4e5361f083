/*
 * Plugins are registered and then found again by their code. The result type of getPluginByCode is
 * inferred at the call site, so asking for the wrong type fails only with a cast error at run
 * time.
 */
package com.lanvitor.android.sdk.cuckoo.interfaces;

import com.lanvitor.android.sdk.cuckoo.collect.BasePlugin;

public interface IPluginManager {
    <T extends IPlugin> T getPluginByCode(String code);

    void registerPlugin(BasePlugin plugin);
}
