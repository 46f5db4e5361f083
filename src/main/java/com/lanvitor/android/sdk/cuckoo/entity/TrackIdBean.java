package com.lanvitor.android.sdk.cuckoo.entity;

/**
 * The id the server gives a feedback (8 word characters).
 */
public class TrackIdBean {
    private String trackId;

    public String getTrackId() {
        return trackId;
    }
}
