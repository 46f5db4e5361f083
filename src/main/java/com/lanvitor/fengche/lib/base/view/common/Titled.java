package com.lanvitor.fengche.lib.base.view.common;

/**
 * Implemented by items that can supply their own title text.
 */
public interface Titled {
    String getTitle();

    /** The user's token, which AddTokenInterceptor sends; null or empty when signed out. */
    String getToken();
}
