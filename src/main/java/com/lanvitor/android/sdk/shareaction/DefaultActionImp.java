/*
 * Default share result handler: on success it shows a toast or, for two channels, hands off to the
 * route shareResultGuideHandler, which may show a guide instead. On error or cancel it shows a
 * toast. The branch taken depends on the static CURRENTTYPE, and nothing happens while
 * ShareEngine.getContext() is null.
 */
package com.lanvitor.android.sdk.shareaction;

import android.widget.Toast;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.RouteTask;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.ErrorRoute;
import com.lanvitor.android.router.core.ModuleRegistry;
import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.util.ToastUtil;
import com.lanvitor.android.sdk.widget.toast.SCToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认的回调
 */

public class DefaultActionImp implements IShareActionCallBack {
    /**
     * Channel of the current share, compared against ChannelConst values in onComplete; it is
     * package-private static state that starts at TYPE_QQ.
     */
    static int CURRENTTYPE;
    static {
        CURRENTTYPE = ChannelConst.TYPE_QQ;
    }
    /**
     * When true, the TYPE_MINI_PROGRAM branch shows the success toast instead of opening the
     * guide.
     */
    public static boolean isNotShowWindow = false; //是否不展示分享弹窗

    @Override
    public void onComplete() {
        if (ShareEngine.getContext() != null) {
            if (CURRENTTYPE == ChannelConst.TYPE_CHAT) {
                Map<String, Object> data = new HashMap<>(1);
                data.put("immediately", true);
                RouteTask task = Router.buildRoute(RouteIntent.createWithParams("shareResultGuideHandler", "open", data));
                // An ErrorRoute result falls back to the success toast at once instead of
                // executing the task.
                if (task instanceof ErrorRoute) {
                    SCToast.toast(ShareEngine.getContext(), "success", "分享成功", Toast.LENGTH_SHORT);
                } else {
                    task.executeWithCallback(ShareEngine.getContext(), new RouteCallback() {
                        @Override
                        public void onResult(Map<String, Object> result) {
                            // The toast is shown only when the handler returns no result or
                            // isShowing is false, so the toast and the guide do not both appear.
                            if (result == null || result.isEmpty() || !(Boolean) result.get("isShowing")) {
                                SCToast.toast(ShareEngine.getContext(), "success", "分享成功", Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            } else if (CURRENTTYPE == ChannelConst.TYPE_MINI_PROGRAM) {
                //从小程序中分享出去，如果是成功则自动展示引导弹框
                if (!isNotShowWindow && ModuleRegistry.findModule("shareResultGuideHandler") != null) {
                    // The guide opens only when the handler module is registered and
                    // isNotShowWindow is false; otherwise the success toast runs.
                    Router.open(ShareEngine.getContext(), RouteIntent.createWithParams("shareResultGuideHandler", "openMini", new HashMap()));
                } else {
                    SCToast.toast(ShareEngine.getContext(), "success", "分享成功", Toast.LENGTH_SHORT);
                }
            } else {
                SCToast.toast(ShareEngine.getContext(), "success", "分享成功", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onError(String error) {
        if (ShareEngine.getContext() != null) {
            ToastUtil.showShareToast(ShareEngine.getContext(), "分享失败");
        }
    }

    @Override
    public void onCancel() {
        if (ShareEngine.getContext() != null) {
            ToastUtil.showShareToast(ShareEngine.getContext(), "取消分享");
        }
    }


    /**
     * Share channel codes, the consecutive ints 256 to 261, which are matched against CURRENTTYPE.
     */
    public interface ChannelConst {
        /**
         * 钉钉
         */
        int TYPE_DINGDING = 256;

        /**
         * 微信小程序
         */
        int TYPE_MINI_PROGRAM = 257;

        /**
         * QQ好友
         */
        int TYPE_QQ = 258;

        /**
         * QQ空间
         */
        int TYPE_QZONE = 259;

        /**
         * 微信好友
         */
        int TYPE_CHAT = 260;

        /**
         * 微信朋友圈
         */
        int TYPE_CIRCLE = 261;
    }
}
