/*
 * Declares a realmGet$ and realmSet$ pair for each stored field, the getter's return type matching
 * the setter's argument: String id and shopCode, then fifteen boolean flags. The flag names fall
 * under the prefixes customer_, car_, follow_ and assess_, eleven of them assess_.
 */
package io.realm;

/**
 * The accessors of the generated RequireControllerModel proxy (Realm's annotation processor writes
 * this interface beside the proxy).
 */
public interface RequireControllerModelRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String value);
    String realmGet$shopCode();
    void realmSet$shopCode(String value);
    /**
     * The flags are primitive booleans, so unlike id and shopCode they cannot hold null.
     */
    boolean realmGet$customer_budget();
    void realmSet$customer_budget(boolean value);
    boolean realmGet$customer_brandSeries();
    void realmSet$customer_brandSeries(boolean value);
    boolean realmGet$car_vin();
    void realmSet$car_vin(boolean value);
    boolean realmGet$assess_vin();
    void realmSet$assess_vin(boolean value);
    boolean realmGet$follow_visit();
    void realmSet$follow_visit(boolean value);
    boolean realmGet$assess_buy_price();
    void realmSet$assess_buy_price(boolean value);
    boolean realmGet$assess_color();
    void realmSet$assess_color(boolean value);
    boolean realmGet$assess_estimate_fix_price();
    void realmSet$assess_estimate_fix_price(boolean value);
    boolean realmGet$assess_interior_color();
    void realmSet$assess_interior_color(boolean value);
    boolean realmGet$assess_keys();
    void realmSet$assess_keys(boolean value);
    boolean realmGet$assess_plate_number();
    void realmSet$assess_plate_number(boolean value);
    boolean realmGet$assess_production_date();
    void realmSet$assess_production_date(boolean value);
    boolean realmGet$assess_remark();
    void realmSet$assess_remark(boolean value);
    boolean realmGet$assess_seller_name();
    void realmSet$assess_seller_name(boolean value);
    boolean realmGet$assess_phone();
    void realmSet$assess_phone(boolean value);
}
