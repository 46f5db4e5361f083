/*
 * Enumerates three dictionary kinds, each tied to a fixed string that toString returns in place of
 * the constant's name.
 */
package com.lanvitor.fengche.lib.base.model.dict;

/**
 * 字典类型；toString 是 DictModel.type 中保存的值。
 */
public enum DictType {
    CAR_COLOR("carColor"),
    INTERIOR_COLOR("interior-color"),
    USER_CAR_STATUS("user_car_status");

    private final String type;

    DictType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}
