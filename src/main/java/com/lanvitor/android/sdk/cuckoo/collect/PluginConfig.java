/*
 * Holds one plugin's settings: its code, a priority level (1 urgent, 2 common, 3 unimportant), the
 * maximum log file size and the number of cache files.
 */
package com.lanvitor.android.sdk.cuckoo.collect;

/**
 * <p>插件配置</p>
 */
public class PluginConfig {
    public static final int URGENT = 1;//紧急的任务

    public static final int COMMON = 2;//普通的

    public static final int UnIMPORTANT = 3;//不重要的

    /** 默认缓存文件大小最大 200Kb  **/
    public static final Long DEFAULT_MAX_CACHE_SIZE = 200 * 1024L;

    /**
     * Only the three-argument constructor or setLogLevel changes this from COMMON.
     */
    private int logLevel = COMMON;

    private long logMaxSize = DEFAULT_MAX_CACHE_SIZE;//日志文件最大大小

    private String pluginCode; //插件Code

    /**
     * Defaults to two and can only be changed through setCacheFileNumbers.
     */
    private int cacheFileNumbers = 2;//缓存文件的个数，默认两个

    public PluginConfig(int logLevel, String pluginCode, long logMaxSize) {
        this.logLevel = logLevel;
        this.pluginCode = pluginCode;
        this.logMaxSize = logMaxSize;
    }

    /**
     * A code-only config keeps level COMMON and a maximum size of 200 × 1024 = 204,800 bytes.
     */
    public PluginConfig(String pluginCode) {
        this.pluginCode = pluginCode;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogMaxSize(long logMaxSize) {
        this.logMaxSize = logMaxSize;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getPluginCode() {
        return pluginCode;
    }

    public long getLogMaxSize() {
        return logMaxSize;
    }

    public int getCacheFileNumbers() {
        return cacheFileNumbers;
    }

    public void setCacheFileNumbers(int cacheFileNumbers) {
        this.cacheFileNumbers = cacheFileNumbers;
    }
}
