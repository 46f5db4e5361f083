/*
 * A page starts with onPageStart under a pageId and stops with onPageStop under the same id.
 * Interceptors added here see the page entity at both points.
 */
package com.lanvitor.android.sdk.cuckoo.interfaces;

import com.lanvitor.android.sdk.cuckoo.entity.PageEntity;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records the pages the user opens and closes.
 */
public interface IRecord {
    List<PageEntity> getAllPageList();

    ConcurrentHashMap<String, PageEntity> getPageMap();

    void addInterceptor(PageRecordInterceptor pageRecordInterceptor);

    void onPageStart(String pageId, String className);

    void onPageStop(String pageId);
}
