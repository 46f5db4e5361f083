/*
 * Tracks which pages are open, from activity callbacks or from string ids tagged native, rn or h5,
 * by passing starts and stops to a PageRecorder. An interceptor registered in the constructor
 * keeps, per page type, the id of the latest started page, and checkIsInIgnore matches that
 * against pages added with addIgnorePage. checkTimeIsInPage uses the recorder's open pages to name
 * the page showing at a given time. notifyCommitData commits the recorder's full page list under
 * pageTrack while the plugin is enabled.
 */
package com.lanvitor.android.sdk.cuckoo.collect.plugin;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;

import com.lanvitor.android.sdk.cuckoo.collect.BasePlugin;
import com.lanvitor.android.sdk.cuckoo.collect.PageRecorder;
import com.lanvitor.android.sdk.cuckoo.collect.PluginConfig;
import com.lanvitor.android.sdk.cuckoo.entity.PageEntity;
import com.lanvitor.android.sdk.cuckoo.interfaces.IRecord;
import com.lanvitor.android.sdk.cuckoo.interfaces.PageRecordInterceptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StackPlugin extends BasePlugin {

    /**
     * Maps a page type string to the id of the most recently started page of that type; a new
     * start of the same type overwrites the entry.
     */
    private Map<String, String> topViewMap = new HashMap<>(3);
    public enum PageType {
        rn, h5, nativePage
    }

    /**
     * Pages registered through addIgnorePage; only their ids are compared, in checkIsInIgnore.
     */
    private Set<PageEntity> ignoredPage = new ArraySet<>();
    private IRecord pageRecorder = new PageRecorder();

    public StackPlugin(Context context) {
        super(context);
        pageRecorder.addInterceptor(new PageRecordInterceptor() {
            @Override
            public PageEntity onPageStart(PageEntity pageEntity) {
                topViewMap.put(pageEntity.getType(), pageEntity.getPageId());
                return pageEntity;
            }

            @Override
            public PageEntity onPageStop(PageEntity pageEntity) {
                // Only while it is still the top page of its type: a newer page may have started.
                if (pageEntity.getPageId().equals(topViewMap.get(pageEntity.getType()))) {
                    topViewMap.remove(pageEntity.getType());
                }
                return pageEntity;
            }
        });
    }

    @Override
    public PluginConfig getPluginConfig() {
        return new PluginConfig("pageTrack");
    }

    @Override
    public void notifyCommitData() {
        if(!isEnable) return;
        List<PageEntity> entityList = pageRecorder.getAllPageList();
        commitManager.commitDataListSync(entityList, pluginConfig);
    }

    public void onPageStart(Activity activity) {
        // Activities are recorded by fully qualified class name with the type native, so the
        // matching stop must use the same name.
        pageRecorder.onPageStart(activity.getClass().getName(), "native");
    }

    public void onPageStop(Activity activity) {
        pageRecorder.onPageStop(activity.getClass().getName());
    }

    public String checkTimeIsInPage(long startTime) {
        // The map holds the pages still open: the newest one started by then is the visible one.
        Map<String, PageEntity> pageEntityMap = pageRecorder.getPageMap();
        PageEntity newest = null;
        for (Map.Entry<String, PageEntity> entry : pageEntityMap.entrySet()) {
            PageEntity pageEntity = entry.getValue();
            long pageStartTime = pageEntity.getStartDate();
            // Example: open pages started at 100 and 200 with startTime 150 select the one at 100;
            // with equal start times, the one iterated later wins. The result is null when no open
            // page started by then, otherwise type:pageId.
            if (pageStartTime <= startTime
                    && (newest == null || pageStartTime >= newest.getStartDate())) {
                newest = pageEntity;
            }
        }
        return newest == null ? null : newest.getType() + ":" + newest.getPageId();
    }

    public void onPageStart(String id, PageType pageType) {
        switch (pageType) {
            case nativePage:
                pageRecorder.onPageStart(id, "native");
                break;
            case rn:
                pageRecorder.onPageStart(id, "rn");
                break;
            case h5:
                pageRecorder.onPageStart(id, "h5");
                break;
            default:
                break;
        }
    }

    public void onPageStop(String id) {
        pageRecorder.onPageStop(id);
    }

    /**
     * 检查当前显示的页面是否处于忽略列表中
     * @return true代表当前停留在被忽略的页面
     */
    public boolean checkIsInIgnore() {
        // Matches by id alone against the top page of any type; a null entry ends the search with
        // false.
        for (PageEntity entity:ignoredPage) {
            if(entity == null){
                return false;
            }
            if(topViewMap.containsValue(entity.getPageId())){
                return true;
            }
        }
        return false;
    }

    /**
     * 禁止某个界面的数据收集
     *
     * @param type 页面类型
     * @param pageId 页面Id，Android对应类名
     *
     */
    public void addIgnorePage(PageType type, String pageId) {
        // TextUtils.isEmpty is true for null as well as for an empty string, so neither is stored.
        if(TextUtils.isEmpty(pageId))
            return ;
        PageEntity entity = new PageEntity();
        entity.setPageId(pageId);
        switch (type) {
            case nativePage:
                entity.setType("native");
                break;
            case rn:
                entity.setType("rn");
                break;
            case h5:
                entity.setType("h5");
                break;
        }
        this.ignoredPage.add(entity);
    }

}
