/*
 * Data holder for a store: its identifier in store and its display name in storeName, both with
 * getters and setters.
 */
package com.lanvitor.fengche.lib.base.model;

/**
 * 门店：store 是门店编号。
 */
public class Shop {
    private String store;
    private String storeName;

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
