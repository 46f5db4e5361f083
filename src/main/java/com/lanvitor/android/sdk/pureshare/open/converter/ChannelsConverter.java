/*
 * Maps caller channel names onto the share builder's channel entries. A non-null list is
 * translated in order into a custom list of ShareOperationType presets, dropping empty and
 * unrecognized names. A null list sets no custom list. Instead it turns copy link and preview off
 * and enables the mini program only when the JSON's entrance flag is set.
 */
package com.lanvitor.android.sdk.pureshare.open.converter;

import android.text.TextUtils;

import com.lanvitor.android.sdk.pureshare.ShareConstructorParam;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;
import com.lanvitor.android.sdk.pureshare.open.model.MiniProgramData;
import com.lanvitor.android.sdk.pureshare.util.GsonSingleton;

import java.util.ArrayList;
import java.util.List;

public class ChannelsConverter {

    /**
     * An empty list is not null, so it installs an empty custom list. For example, ["SCCQZone",
     * "", "x", "SCCWechatSession"] yields [SHARE_QZONE, SHARE_CHAT].
     */
    public static void convert(ShareConstructorParam.Builder builder, List<String> channels, String miniProgramProps) {
        if (channels != null) {
            List<ShareOperationType> customOprationTypes = new ArrayList<>();
            for (int i = 0; i < channels.size(); i++) {
                String channel = channels.get(i);
                // The emptiness check also skips null elements, which would otherwise make the
                // string switch throw a NullPointerException.
                if (!TextUtils.isEmpty(channel)) {
                    // Duplicates are not filtered, so a repeated name adds the same preset again.
                    switch (channel) {
                        case Channels.SCC_WECHAT_SESSION:
                            customOprationTypes.add(ShareOperationType.SHARE_CHAT);
                            break;
                        case Channels.SCC_WECHAT_TIMELINE:
                            customOprationTypes.add(ShareOperationType.SHARE_CIRCLE);
                            break;
                        case Channels.SCC_QQ_SESSION:
                            customOprationTypes.add(ShareOperationType.SHARE_QQ);
                            break;
                        case Channels.SCC_QZONE:
                            customOprationTypes.add(ShareOperationType.SHARE_QZONE);
                            break;
                        case Channels.SCC_COPY_LINK:
                            customOprationTypes.add(ShareOperationType.COPY_LINK);
                            break;
                        case Channels.SCC_PREVIEW:
                            customOprationTypes.add(ShareOperationType.PREVIEW_SHARE);
                            break;
                        case Channels.SCC_WECHAT_MINI_PROGRAM:
                            customOprationTypes.add(ShareOperationType.SHARE_MINI_PROGRAM);
                            break;
                        case Channels.SCC_DING_TALK:
                            customOprationTypes.add(ShareOperationType.SHARE_DINGDING);
                            break;
                    }
                }
            }
            builder.customOprationTypes(customOprationTypes);
        } else {
            // miniProgramProps only matters here. With a non-null list, the mini program entry
            // appears solely when SCCWechatMiniProgram is named.
            if (!TextUtils.isEmpty(miniProgramProps)) {
                MiniProgramData miniProgramData = GsonSingleton.getGsonInstance()
                        .fromJson(miniProgramProps, MiniProgramData.class);
                // Parses the JSON again here, and a malformed string throws.
                builder.hasMiniProgram(miniProgramData.isEntranceOpened());
            } else {
                builder.hasMiniProgram(false);
            }
            builder
                    .hasCopyLink(false)//没有链接
                    .hasPreview(false);//不需要预览
        }
    }

    /**
     * Channel names are matched by exact, case-sensitive string.
     */
    public interface Channels {
        String SCC_WECHAT_SESSION = "SCCWechatSession";
        String SCC_WECHAT_TIMELINE = "SCCWechatTimeline";
        String SCC_QQ_SESSION = "SCCQQSession";
        String SCC_QZONE = "SCCQZone";
        String SCC_COPY_LINK = "SCCCopyLink";
        String SCC_PREVIEW = "SCCPreview";
        String SCC_WECHAT_MINI_PROGRAM = "SCCWechatMiniProgram";
        String SCC_DING_TALK = "SCCDingTalk";
    }
}
