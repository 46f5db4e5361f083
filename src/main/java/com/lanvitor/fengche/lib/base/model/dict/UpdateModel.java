/*
 * Stores one long timestamp in Realm as its own primary key, so each distinct value is a separate
 * row.
 */
package com.lanvitor.fengche.lib.base.model.dict;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UpdateModel extends RealmObject {


    /**
     * update time.
     */
    @PrimaryKey
    private long timeStamp;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
