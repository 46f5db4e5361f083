/*
 * Turns one map of name/value pairs into a CSV header line and a data line, stamps them with the
 * synchronized clock and this plugin's code, and queues the insert on the single IO thread. The
 * insert goes through the DAO held by UploadManager, so UploadManager.init must have run before
 * collect is called.
 */
package com.lanvitor.android.sdk.dataupload.collect;

import com.lanvitor.android.sdk.clocksync.ClockSync;
import com.lanvitor.android.sdk.dataupload.db.CsvTable;
import com.lanvitor.android.sdk.dataupload.upload.UploadManager;
import com.lanvitor.android.sdk.dataupload.upload.utils.ThreadPoolUtil;

import java.util.Map;

/**
 * 一个数据来源（如埋点、日志）：每条数据存为一行 CSV 待上传，上传按服务器对其编码下发的策略进行
 */
public class CollectPlugin {
    /**
     * Rows are stored under this key, and strategies are looked up by it.
     */
    private final String code;

    public CollectPlugin(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * 存入一行：字段名为表头，字段值为数据行，按 map 的顺序；在 IO 线程写库
     */
    public void collect(Map<String, String> row) {
        // Both lines are built in the same loop, so column i of the header matches value i. For
        // example, {a=1, b=x,y} gives "a,b\n" and "1,\"x,y\"\n".
        StringBuilder fields = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, String> entry : row.entrySet()) {
            if (fields.length() > 0) {
                fields.append(',');
                values.append(',');
            }
            fields.append(escape(entry.getKey()));
            values.append(escape(entry.getValue()));
        }
        // A null id lets the DAO assign the autoincrement key on insert.
        final CsvTable csvTable = new CsvTable(null, code, ClockSync.currentTimeMillis(),
                fields.append('\n').toString(), values.append('\n').toString());
        ThreadPoolUtil.IO.execute(new Runnable() {
            @Override
            public void run() {
                UploadManager.getCsvTableDao().insert(csvTable);
            }
        });
    }

    /**
     * CSV 的一个字段：含逗号、引号或换行时加引号，引号写两次
     */
    static String escape(String value) {
        // A null name or value becomes an empty field, not the text null.
        if (value == null) {
            return "";
        }
        if (value.indexOf(',') < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0 && value.indexOf('\r') < 0) {
            return value;
        }
        // A value needing quotes is wrapped and its quotes doubled, e.g. say "hi" becomes "say
        // ""hi""".
        return '"' + value.replace("\"", "\"\"") + '"';
    }
}
