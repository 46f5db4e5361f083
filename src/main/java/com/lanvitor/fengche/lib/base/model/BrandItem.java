/*
 * Data holder pairing a group title with its list of Brand entries, exposed through getters only.
 */
package com.lanvitor.fengche.lib.base.model;

import java.util.List;

/**
 * 一组车系：组名（如厂商）与其下的车系。
 */
public class BrandItem {
    private String title;
    private List<Brand> item;

    public String getTitle() {
        return title;
    }

    public List<Brand> getItem() {
        return item;
    }
}
