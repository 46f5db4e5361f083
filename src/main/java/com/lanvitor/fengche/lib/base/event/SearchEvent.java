/*
 * Carries a single query string, which stays null until setQuery runs.
 */
package com.lanvitor.fengche.lib.base.event;

public class SearchEvent {

    private String query;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
