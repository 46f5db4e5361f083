/*
 * Carries a city name and a shop name as two independent mutable strings. Each stays null until
 * its setter runs.
 */
package com.lanvitor.fengche.lib.base.event;

public class CityShopEvent {

    private String cityName;

    private String shopName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
