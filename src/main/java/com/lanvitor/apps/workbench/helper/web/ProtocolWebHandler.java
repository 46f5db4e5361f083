/*
 * Hands every protocol path from the web view to ProtocolRouter with the stored Context. For the
 * contacts and activityRecord paths it also subscribes to EventBus. The next AddActEvent then
 * delivers its activity info to the callback saved by the latest handleProtocolForResult, and
 * unregister detaches the handler.
 */
package com.lanvitor.apps.workbench.helper.web;

import android.content.Context;

import com.lanvitor.android.webview.WebCallback;
import com.lanvitor.android.webview.handler.ProtocolHandler;
import com.lanvitor.apps.workbench.data.event.AddActEvent;
import com.lanvitor.apps.workbench.helper.ProtocolRouter;
import com.lanvitor.apps.workbench.ui.activity.TowerActivity;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 协议处理器
 */
public class ProtocolWebHandler implements ProtocolHandler {
    private Context context;
    private WebCallback<Map, Object> callback;

    public ProtocolWebHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleProtocolForResult(String path, WebCallback<Map, Object> callback) {
        ProtocolRouter.getInstance().openProtocol(context, path);
        // The isRegistered check keeps repeated requests from registering the same subscriber
        // twice, which EventBus rejects with an exception.
        if (path.startsWith("sccwk://open.present/contacts") || path.startsWith("sccwk://open.present/activityRecord")) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        // The callback is replaced on every result request, even for paths that never subscribe,
        // so an event answers only the newest one.
        this.callback = callback;
    }

    @Override
    public void handleProtocol(String path, WebCallback<Map, Object> callback) {
        ProtocolRouter.getInstance().openProtocol(context, path);
    }

    @Override
    public Class<?> getWebActivityClass() {
        return TowerActivity.class;
    }

    /**
     * 监听活动添加事件
     */
    public void onEvent(AddActEvent event) {
        if (event.activeInfo.images == null) {
            event.activeInfo.images = new String[0];
        }

        callback.sendResult(event.activeInfo);
    }

    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
