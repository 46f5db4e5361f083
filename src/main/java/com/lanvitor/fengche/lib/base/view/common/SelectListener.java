package com.lanvitor.fengche.lib.base.view.common;

/**
 * Uses for listen item click event
 */
public interface SelectListener<T> {

    /**
     * Called with the chosen item. T fixes which item type is reported.
     */
    void onItemSelected(T item);
}
