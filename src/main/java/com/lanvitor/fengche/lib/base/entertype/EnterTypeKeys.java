/*
 * Holds shared string key names for entry types, platform and extra app info. The fields are
 * static but not final, so any code can reassign them.
 */
package com.lanvitor.fengche.lib.base.entertype;

public class EnterTypeKeys {
    /**
     * 车辆或客户位置页面的入口类型
     */
    public static String carOrCustomerLocationType = "car_or_customer_location_enter_type";
    /**
     * 车辆品牌入口类型
     */
    public static String carBrandEntertype = "car_brand_entertype";
    /**
     * 城市门店入口类型
     */
    public static String cityShopEntertype = "city_shop_entertype";
    public static String platform = "platform";
    public static String extraAppInfo = "extra_app_info";
    /**
     * 入口类型
     */
    public static String enterType = "enter_type";
}
