/*
 * Stores a Realm object of boolean switches named after customer, car and assessment fields, keyed
 * by a string id and carrying a shop code. A new object starts with customer_budget and
 * follow_visit set to true and every other switch false. Each switch is read and written through
 * its own getter and setter pair, and no method here reads more than one switch.
 */
package com.lanvitor.fengche.lib.base.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RequireControllerModel extends RealmObject {

    /**
     * Realm primary key: no two stored objects can share the same id, so a lookup by id resolves
     * to at most one row.
     */
    @PrimaryKey
    private String id;
    /**
     * Not a key, so nothing here stops several objects from carrying the same shop code.
     */
    private String shopCode;
    private boolean customer_budget;
    private boolean customer_brandSeries;
    private boolean car_vin;
    private boolean assess_vin;
    private boolean follow_visit;

    /**
     * None of the assess_ switches below is set in the constructor, so each starts as the Java
     * default false.
     */
    private boolean assess_buy_price;// 买车价
    private boolean assess_color;// 外观颜色
    private boolean assess_estimate_fix_price;// 预计整备价格
    private boolean assess_interior_color;// 内饰颜色
    private boolean assess_keys;// 钥匙数
    private boolean assess_plate_number;// 车牌号
    private boolean assess_production_date;// 生产日期
    private boolean assess_remark;// 备注
    private boolean assess_seller_name;// 车商姓名
    private boolean assess_phone;// 车商电话

    /**
     * Realm needs a public no-argument constructor. The two assignments only set defaults on a
     * freshly created object; a row loaded from Realm shows its stored values.
     */
    public RequireControllerModel() {
        customer_budget = true;
        follow_visit=true;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public boolean isCustomer_budget() {
        return customer_budget;
    }

    /**
     * On an object managed by Realm, this and every other setter must run inside a write
     * transaction, or Realm throws an IllegalStateException.
     */
    public void setCustomer_budget(boolean customer_budget) {
        this.customer_budget = customer_budget;
    }

    public boolean isCustomer_brandSeries() {
        return customer_brandSeries;
    }

    public void setCustomer_brandSeries(boolean customer_brandSeries) {
        this.customer_brandSeries = customer_brandSeries;
    }

    public boolean isCar_vin() {
        return car_vin;
    }

    public void setCar_vin(boolean car_vin) {
        this.car_vin = car_vin;
    }

    public boolean isAssess_vin() {
        return assess_vin;
    }

    public void setAssess_vin(boolean assess_vin) {
        this.assess_vin = assess_vin;
    }

    public boolean isFollow_visit() {
        return follow_visit;
    }

    public void setFollow_visit(boolean follow_visit) {
        this.follow_visit = follow_visit;
    }


    public boolean isAssess_buy_price() {
        return assess_buy_price;
    }

    public void setAssess_buy_price(boolean assess_buy_price) {
        this.assess_buy_price = assess_buy_price;
    }

    public boolean isAssess_color() {
        return assess_color;
    }

    public void setAssess_color(boolean assess_color) {
        this.assess_color = assess_color;
    }

    public boolean isAssess_estimate_fix_price() {
        return assess_estimate_fix_price;
    }

    public void setAssess_estimate_fix_price(boolean assess_estimate_fix_price) {
        this.assess_estimate_fix_price = assess_estimate_fix_price;
    }

    public boolean isAssess_interior_color() {
        return assess_interior_color;
    }

    public void setAssess_interior_color(boolean assess_interior_color) {
        this.assess_interior_color = assess_interior_color;
    }

    public boolean isAssess_keys() {
        return assess_keys;
    }

    public void setAssess_keys(boolean assess_keys) {
        this.assess_keys = assess_keys;
    }

    public boolean isAssess_plate_number() {
        return assess_plate_number;
    }

    public void setAssess_plate_number(boolean assess_plate_number) {
        this.assess_plate_number = assess_plate_number;
    }

    public boolean isAssess_production_date() {
        return assess_production_date;
    }

    public void setAssess_production_date(boolean assess_production_date) {
        this.assess_production_date = assess_production_date;
    }

    public boolean isAssess_remark() {
        return assess_remark;
    }

    public void setAssess_remark(boolean assess_remark) {
        this.assess_remark = assess_remark;
    }

    public boolean isAssess_seller_name() {
        return assess_seller_name;
    }

    public void setAssess_seller_name(boolean assess_seller_name) {
        this.assess_seller_name = assess_seller_name;
    }

    public boolean isAssess_phone() {
        return assess_phone;
    }

    public void setAssess_phone(boolean assess_phone) {
        this.assess_phone = assess_phone;
    }
}
