/*
 * Streams the device's logcat output into an in-memory buffer and hands the buffered lines to the
 * commit manager on request. init starts one background task on the COLLECT pool. That task runs
 * logcat in threadtime format with no priority filter and reads its output line by line for as
 * long as the stream stays open. Lines are kept only while the plugin is enabled, and
 * notifyCommitData passes the buffer contents to commitDataListSync under the systemLog config.
 */
package com.lanvitor.android.sdk.cuckoo.collect.plugin;

import android.content.Context;

import com.lanvitor.android.sdk.cuckoo.collect.BasePlugin;
import com.lanvitor.android.sdk.cuckoo.collect.PluginConfig;
import com.lanvitor.android.sdk.cuckoo.interfaces.ICommitManager;
import com.lanvitor.android.sdk.cuckoo.utils.LogBuffer;
import com.lanvitor.android.sdk.cuckoo.utils.ThreadPoolUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 用于采集系统logcat的插件
 */
public class LogPlugin extends BasePlugin {
    public LogPlugin(Context context) {
        super(context);
    }

    @Override
    public PluginConfig getPluginConfig() {
        // Marked UnIMPORTANT and sized with the same defaultMaxCacheSize as the line buffer below.
        return new PluginConfig(PluginConfig.UnIMPORTANT, "systemLog", defaultMaxCacheSize);
    }

    /**
     * Minimum-priority selectors for getLog; ALL_TYPE, and any value without a case, takes the
     * default command with no *:X filter, so every priority is read.
     */
    private static final int ALL_TYPE = 0;
    private static final int VERBOSE_TYPE = 1;
    private static final int DEBUG_TYPE = 2;
    private static final int INFO_TYPE = 3;
    private static final int WARING_TYPE = 4;
    private static final int ERROR_TYPE = 5;
    private static final int WTF_TYPE = 6;

    private LogBuffer logBuffer = new LogBuffer(defaultMaxCacheSize);

    @Override
    public void init(ICommitManager iCommitManager) {
        super.init(iCommitManager);
        // Returns at once because the reading runs on the pool thread, so init does not block on
        // the continuous logcat stream.
        getLog(ALL_TYPE);
    }

    @Override
    public void notifyCommitData() {
        commitManager.commitDataListSync(logBuffer.getBuffers(), pluginConfig);
    }


    private void getLog(final int type) {
        ThreadPoolUtil.COLLECT.execute(new Runnable() {
            @Override
            public void run() {
                BufferedReader reader = null;
                try {
                    String command;
                    switch (type) {
                        case VERBOSE_TYPE:
                            command = "logcat -v threadtime *:V";
                            break;
                        case DEBUG_TYPE:
                            command = "logcat -v threadtime *:D";
                            break;
                        case INFO_TYPE:
                            command = "logcat -v threadtime *:I";
                            break;
                        case WARING_TYPE:
                            command = "logcat -v threadtime *:W";
                            break;
                        case ERROR_TYPE:
                            command = "logcat -v threadtime *:E";
                            break;
                        case WTF_TYPE:
                            command = "logcat -v threadtime *:F";
                            break;
                        default:
                            command = "logcat -v threadtime";
                            break;
                    }
                    Process process = Runtime.getRuntime().exec(command);
                    InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream(), "utf-8");
                    reader = new BufferedReader(inputStreamReader);
                    // readLine blocks until logcat prints a line and returns null only when its
                    // output closes, which is what ends the loop.
                    String line =reader.readLine();
                    // Reads on while disabled, keeping no lines, so re-enabling resumes collection.
                    while (line!=null) {
                        if (isEnable) {
                            logBuffer.add(line);
                        }
                        line=reader.readLine();
                    }
                } catch (Exception e) {
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }
}
