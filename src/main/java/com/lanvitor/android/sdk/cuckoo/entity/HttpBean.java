/*
 * One HTTP request and its response, written as a record through IData, so each field becomes a
 * column. It is filled through setters; startDate is the only field with a getter.
 */
package com.lanvitor.android.sdk.cuckoo.entity;

import com.lanvitor.android.sdk.cuckoo.interfaces.IData;

import java.util.Map;

/**
 * One HTTP exchange seen by the network plugin.
 */
public class HttpBean implements IData {
    private String url;
    private String method;
    private long startDate;
    /**
     * The setter keeps the given map itself, not a copy, so later changes to that map show up in
     * this record; responseHeader works the same way.
     */
    private Map<String, String> requestHeader;
    private String requestBody;
    private String visibleViewName;
    private Map<String, String> responseHeader;
    /**
     * The duration is set apart from startDate, and no check here ties the two together.
     */
    private long totalDuration;
    /**
     * The status is a string, so the bean can hold a value that is not a number.
     */
    private String statusCode;
    private String responseBody;
    /**
     * Error and response fields are separate, so a record can carry an error with or without a
     * status and body.
     */
    private String error;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setRequestHeader(Map<String, String> requestHeader) {
        this.requestHeader = requestHeader;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public void setVisibleViewName(String visibleViewName) {
        this.visibleViewName = visibleViewName;
    }

    public void setResponseHeader(Map<String, String> responseHeader) {
        this.responseHeader = responseHeader;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public void setError(String error) {
        this.error = error;
    }
}
