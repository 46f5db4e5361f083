package com.lanvitor.fengche.lib.base.view.common;

/**
 * Implemented by items that can supply their own title text.
 */
public interface Titled {
    String getTitle();
}
