package com.lanvitor.android.sdk.cuckoo.interfaces;

/**
 * A record a plugin writes to its log: each field becomes a column, its name the header.
 */
public interface IData {
}
