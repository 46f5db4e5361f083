/*
 * Routes a share request to ShareEngine. A chat share goes either as a mini-program card built
 * from JSON or as plain content, and a timeline share goes as content. Each call hands ShareEngine
 * a new DefaultActionImp. When the chosen input, the JSON or the content, is empty, the call does
 * nothing.
 */
package com.lanvitor.android.sdk.shareaction.open;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.shareaction.DefaultActionImp;
import com.lanvitor.android.sdk.shareaction.ShareEngine;
import com.lanvitor.android.sdk.shareaction.model.MiniProgramModel;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

public class OpenMiniRoute {

    public static void shareToSession(Activity activity,
                                      int chatType,
                                      Boolean isMiniProgram,
                                      String miniProgramJson,
                                      String content,
                                      Boolean isShowWindow) {
        // Only an explicit false hides the guide; each call sets the static flag afresh.
        DefaultActionImp.isNotShowWindow = isShowWindow != null && !isShowWindow;
        // A null isMiniProgram counts as false and takes the plain content path.
        if (isMiniProgram != null && isMiniProgram) {
            if (!TextUtils.isEmpty(miniProgramJson)) {
                // The JSON fields map onto the share model: the HD image becomes the icon, the
                // description becomes the summary, the mini-program URL becomes the link, and the
                // user name becomes the original ID.
                MiniProgramModel miniProgramModel = new Gson().fromJson(miniProgramJson, MiniProgramModel.class);
                ShareModel shareModel = new ShareModel();
                shareModel.setIconUrl(miniProgramModel.getHdImageURLString());
                shareModel.setTitle(miniProgramModel.getMiniTitle());
                shareModel.setSummary(miniProgramModel.getMiniDesc());
                shareModel.setLinkUrl(miniProgramModel.getMiniURLString());

                shareModel.setMiniProgramOriginID(miniProgramModel.getUserName());
                shareModel.setMiniProgramPath(miniProgramModel.getPath());
                // The type is preview when the test flag is set, otherwise release; no other value
                // is sent from here.
                shareModel.setMiniProgramType(miniProgramModel.isMiniProgramTest()
                        ? WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW : WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE);

                ShareEngine.shareMiniProgramToWeChatFriend(activity, shareModel, new DefaultActionImp());
            }
        } else {
            if (!TextUtils.isEmpty(content)) {
                ShareEngine.shareToWeChatFriend(activity, content, new DefaultActionImp());
            }
        }
    }

    /**
     * Leaves DefaultActionImp.isNotShowWindow untouched, so it keeps whatever value the last
     * shareToSession call set.
     */
    public static void shareToTimeline(Activity activity,
                                       int chatType,
                                       String content) {
        if (!TextUtils.isEmpty(content)) {
            ShareEngine.shareToWeChatCircle(activity, content, new DefaultActionImp());
        }
    }

}
