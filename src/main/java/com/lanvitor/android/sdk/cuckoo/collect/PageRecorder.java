/*
 * Tracks page visits between start and stop events. onPageStart stamps the start time from
 * ClockSync, lets an optional interceptor replace the entity, and keeps it in the open-page map by
 * id. onPageStop removes it, sets its duration, passes it through the interceptor again and
 * appends it to the finished list that getAllPageList drains.
 */
package com.lanvitor.android.sdk.cuckoo.collect;

import com.lanvitor.android.sdk.clocksync.ClockSync;
import com.lanvitor.android.sdk.cuckoo.entity.PageEntity;
import com.lanvitor.android.sdk.cuckoo.interfaces.IRecord;
import com.lanvitor.android.sdk.cuckoo.interfaces.PageRecordInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 页面记录器
 *
 */
public class PageRecorder implements IRecord {

    private PageRecordInterceptor pageRecordInterceptor;
    private ConcurrentHashMap<String, PageEntity> pageMap;
    /**
     * Synchronized because stops can append while getAllPageList copies and clears.
     */
    private List<PageEntity> recordPageList;

    public PageRecorder() {
        pageMap = new ConcurrentHashMap<>();
        recordPageList = Collections.synchronizedList(new ArrayList<PageEntity>());
    }

    @Override
    public List<PageEntity> getAllPageList() {
        // Drains the stopped pages, so each is returned only once. Open pages are included without
        // a duration set and stay open, so their stop is still recorded.
        Set<Map.Entry<String, PageEntity>> entries = pageMap.entrySet();
        for (Map.Entry<String, PageEntity> entry : entries) {
            PageEntity pageEntity = entry.getValue();
            recordPageList.add(pageEntity);
        }
        // Copy and clear under the list's lock, so a page stopped meanwhile is not lost.
        synchronized (recordPageList) {
            List<PageEntity> copy = new ArrayList<>(recordPageList);
            recordPageList.clear();
            return copy;
        }
    }

    @Override
    public ConcurrentHashMap<String, PageEntity> getPageMap() {
        return pageMap;
    }

    @Override
    public void addInterceptor(PageRecordInterceptor pageRecordInterceptor) {
        this.pageRecordInterceptor = pageRecordInterceptor;
    }

    @Override
    public void onPageStart(String pageId, String className) {
        PageEntity pageEntity = new PageEntity();
        pageEntity.setStartDate(ClockSync.currentTimeMillis());
        pageEntity.setPageId(pageId);
        pageEntity.setType(className);
        if (pageRecordInterceptor != null) {
            // The interceptor's return value, not the original entity, is what gets stored.
            pageEntity = pageRecordInterceptor.onPageStart(pageEntity);
        }
        // Starting the same pageId twice overwrites the earlier open entry, so only the later
        // visit is timed.
        pageMap.put(pageId, pageEntity);
    }

    @Override
    public void onPageStop(String pageId) {
        // A stop with no matching open start is ignored.
        PageEntity pageEntity = pageMap.remove(pageId);
        if (pageEntity == null) {
            return;
        }
        // E.g. a start at 1,000 ms and a stop at 4,500 ms give a duration of 3,500 ms.
        pageEntity.setTotalDuration(ClockSync.currentTimeMillis() - pageEntity.getStartDate());
        if (pageRecordInterceptor != null) {
            pageEntity = pageRecordInterceptor.onPageStop(pageEntity);
        }
        recordPageList.add(pageEntity);
    }
}
