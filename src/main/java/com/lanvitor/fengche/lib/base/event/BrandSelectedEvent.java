/*
 * Carries one Brand, set at construction but kept in a public mutable field.
 */
package com.lanvitor.fengche.lib.base.event;

import com.lanvitor.fengche.lib.base.model.Brand;

public class BrandSelectedEvent {

    public Brand brand;

    public BrandSelectedEvent(Brand brand) {
        this.brand = brand;
    }
}
