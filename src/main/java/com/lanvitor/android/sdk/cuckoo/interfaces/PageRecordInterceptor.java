/*
 * Each hook gets a page entity and returns one, so an interceptor can change or replace the entity
 * when a page starts or stops.
 */
package com.lanvitor.android.sdk.cuckoo.interfaces;

import com.lanvitor.android.sdk.cuckoo.entity.PageEntity;

public interface PageRecordInterceptor {
    PageEntity onPageStart(PageEntity pageEntity);

    PageEntity onPageStop(PageEntity pageEntity);
}
