/*
 * Sends analytics events by opening the DataEmbedding route with action open, using the context
 * held by ShareSocial. The three-argument bury turns a car id and share URL into an optional
 * string map. The map overload serializes that map to JSON under vals, next to the event's typeId.
 */
package com.lanvitor.android.sdk.pureshare.open.tool;

import android.text.TextUtils;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.pureshare.ShareSocial;
import com.lanvitor.android.sdk.pureshare.util.GsonSingleton;

import java.util.HashMap;
import java.util.Map;

public class BuryManager {
    public static final String SHARE_PREVIEW = "share_channel_preview";  //预览

    public static final String SHARE_COPY = "share_channel_copy"; //复制链接

    public static final String SHARE_HAOYOU = "share_channel_friend";  //微信好友

    public static final String SHARE_CIRCLE = "share_channel_circle";  //微信朋友圈

    public static final String SHARE_CIRCLE_SUCCESS = "share_channel_circle_success";   //微信朋友圈分享成功

    public static final String SHARE_QQ = "share_channel_QQ";  //QQ好友

    public static final String SHARE_QZONE = "share_channel_QQkonjian";  //qq空间

    public static final String SHARE_MULTI = "share_channel_duotu";  //多图

    public static final String SHARE_MEITU = "share_channel_meitu"; //美图秀秀

    public static final String DFC_MEITU_SHARE_CIRCLE_SUCCESS = "dfc_meitu_share_circle_success";//多图微信朋友圈

    public static final String APP_YX_TGC_HAIBAO = "APP_YX_TGC_HAIBAO"; //APP_YX_TGC_海报

    public static final String BURY_DFC_APP_SHARE= "DFC_APP_SHARE";//小程序打点

    public static final String BURY_DFC_APP_SHARE_NOMP= "DFC_APP_SHARE_NOMP";//没有绑定小程序

    public static void bury(String typeId, Map<String, String> paramMap) {
        Map<String, Object> params = new HashMap<>();
        params.put("typeId", typeId);
        // A null or empty map sends only typeId; this overload does not check typeId itself.
        if(paramMap != null && !paramMap.isEmpty()) {
            params.put("vals", GsonSingleton.getGsonInstance().toJson(paramMap));
        }

        Router.open(ShareSocial.getContext(), RouteIntent.createWithParams("DataEmbedding", "open", params));
    }

    public static void bury(String typeId, String carId, String cardId) {
        // An empty event id sends nothing at all.
        if(TextUtils.isEmpty(typeId)) return;
        // Both values empty: the event is still sent, with no vals.
        if(TextUtils.isEmpty(carId) && TextUtils.isEmpty(cardId)) {
            BuryManager.bury(typeId, null);
        } else {
            HashMap<String, String> paramMap = new HashMap<>();
            // Each value is added only when non-empty, and the third argument goes under shareUrl;
            // for example bury(SHARE_QQ, "123", "") sends vals {"carId":"123"}.
            if(!TextUtils.isEmpty(carId)) {
                paramMap.put("carId", carId);
            }

            if(!TextUtils.isEmpty(cardId)) {
                paramMap.put("shareUrl", cardId);
            }

            BuryManager.bury(typeId, paramMap);
        }
    }
}
