/*
 * Plain mutable holder. setStore/setShopId, setStoreName/setShopName and setCityCode/setRegionCode
 * each write one shared field, so the last call in a pair wins.
 */
package com.lanvitor.fengche.lib.base.event;

/**
 * 选中的门店：门店编号、名称和所在城市的编码。城市列表写 store/storeName/cityCode，
 * 门店列表写 shopId/shopName/regionCode，两组名字指同样的值。
 */
public class StoreEvent {
    /**
     * Holds whichever of setStore or setShopId ran last.
     */
    private String storeId;
    private String storeName;
    private String cityCode;
    private String regionName;

    public void setStore(String store) {
        this.storeId = store;
    }

    public void setShopId(String shopId) {
        this.storeId = shopId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setShopName(String shopName) {
        this.storeName = shopName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setRegionCode(String regionCode) {
        // Overwrites a value set by setCityCode, and the reverse.
        this.cityCode = regionCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
