/*
 * Carries a city name, a brand name, a search keyword and a list of shops. The list starts empty
 * rather than null, but setShops stores whatever is passed, including null.
 */
package com.lanvitor.fengche.lib.base.event;

import com.lanvitor.fengche.lib.base.model.Shop;

import java.util.ArrayList;
import java.util.List;

public class ShopSelectEvent {

    private String cityName;
    private String brandName;
    private String keyword;

    private List<Shop> shops = new ArrayList<>();

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Returns the held list itself, so callers share it and can change its contents.
     */
    public List<Shop> getShops() {
        return shops;
    }

    public void setShops(List<Shop> shops) {
        this.shops = shops;
    }
}
