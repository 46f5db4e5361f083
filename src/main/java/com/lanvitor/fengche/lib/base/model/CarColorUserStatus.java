/*
 * Dictionary entry with a code, a display name and a nested ExtValues that carries a color value
 * string; code and name have setters, while extValues and its color value can only be read, so
 * they hold whatever was filled into the fields.
 */
package com.lanvitor.fengche.lib.base.model;

/**
 * 字典项：车身颜色、内饰颜色或库存状态；颜色带色值 extValues.color_value。
 */
public class CarColorUserStatus {
    private String code;
    private String name;
    private ExtValues extValues;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ExtValues getExtValues() {
        return extValues;
    }

    /** 扩展值 */
    public static class ExtValues {
        private String color_value;

        public String getColor_value() {
            return color_value;
        }
    }
}
