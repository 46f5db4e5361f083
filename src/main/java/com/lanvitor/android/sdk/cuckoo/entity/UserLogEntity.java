package com.lanvitor.android.sdk.cuckoo.entity;

import com.lanvitor.android.sdk.cuckoo.interfaces.IData;

/**
 * A log line the app writes for the developers (UserLogPlugin).
 */
public class UserLogEntity implements IData {
    private String level;
    private String tag;
    private String msg;
    private long time;

    public UserLogEntity(String level, String tag, String msg, long time) {
        this.level = level;
        this.tag = tag;
        this.msg = msg;
        this.time = time;
    }
}
