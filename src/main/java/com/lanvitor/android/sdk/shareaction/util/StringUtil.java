/*
 * Trims share text to each channel's length limit. Callers pass a ShareChannel value as the target
 * and a SharePart value as the part. Lengths are counted in Java chars, and over-long text keeps
 * its leading characters. Any channel or part the switch does not know falls back to the
 * 30-character limit used for QQ titles.
 */
package com.lanvitor.android.sdk.shareaction.util;

import android.text.TextUtils;

public class StringUtil {


    /**
     * Values compared by the switch in checkCountOfCharacter; WeChat and WeChatCircle share the
     * same limits.
     */
    public interface ShareChannel {
        String QQ = "qq";
        String QZone = "qzone";
        String WeChat = "wechat";
        String WeChatCircle = "circle";
    }

    /**
     * title, summary
     */
    public interface SharePart {
        String TITLE = "title";
        String SUMMARY = "summary";
    }


    /*************** 各平台分享字数限制 ****************/
    private static final int LIMIT_COUNT_OF_TITLE_WECHAT = 512;
    private static final int LIMIT_COUNT_OF_SUMMARY_WECHAT = 1024;

    private static final int LIMIT_COUNT_OF_TITLE_QQ = 30;
    private static final int LIMIT_COUNT_OF_SUMMARY_QQ = 40;


    private static final int LIMIT_COUNT_OF_TITLE_QZONE = 200;
    private static final int LIMIT_COUNT_OF_SUMMARY_QZONE = 600;

    /**
     * QQ：title 最多 30 字；summary 最多 40 字
     * QZone：title 最多 200 字；summary 最多 600 字
     * 微信会话及朋友圈：title 最多 512 字；summary 最多 1024 字
     *
     * @return 精简后的截断文字
     */
    public static String checkCountOfCharacter(String title, String target, String shareType) {
        // Null or empty text returns "", not null.
        if (TextUtils.isEmpty(title)) return "";
        // A null target throws in the switch on strings rather than reaching the fallback.
        switch (target) {
            case ShareChannel.WeChat:
            case ShareChannel.WeChatCircle:
                // shareType must be non-null once the target matches, since equals is called on
                // it.
                if (shareType.equals(SharePart.TITLE)) {
                    return title.length() > LIMIT_COUNT_OF_TITLE_WECHAT ?
                            title.substring(0, LIMIT_COUNT_OF_TITLE_WECHAT) : title;
                } else if (shareType.equals(SharePart.SUMMARY)) {
                    return title.length() > LIMIT_COUNT_OF_SUMMARY_WECHAT ?
                            title.substring(0, LIMIT_COUNT_OF_SUMMARY_WECHAT) : title;
                }
                // An unrecognised shareType leaves the switch and takes the fallback below.
                break;
            case ShareChannel.QQ:
                if (shareType.equals(SharePart.TITLE)) {
                    // Example: a 45-character QQ title becomes its first 30 characters; a
                    // 30-character one is returned unchanged.
                    return title.length() > LIMIT_COUNT_OF_TITLE_QQ ?
                            title.substring(0, LIMIT_COUNT_OF_TITLE_QQ) : title;
                } else if (shareType.equals(SharePart.SUMMARY)) {
                    return title.length() > LIMIT_COUNT_OF_SUMMARY_QQ ?
                            title.substring(0, LIMIT_COUNT_OF_SUMMARY_QQ) : title;
                }
                break;
            case ShareChannel.QZone:
                if (shareType.equals(SharePart.TITLE)) {
                    return title.length() > LIMIT_COUNT_OF_TITLE_QZONE ?
                            title.substring(0, LIMIT_COUNT_OF_TITLE_QZONE) : title;
                } else if (shareType.equals(SharePart.SUMMARY)) {
                    return title.length() > LIMIT_COUNT_OF_SUMMARY_QZONE ?
                            title.substring(0, LIMIT_COUNT_OF_SUMMARY_QZONE) : title;
                }
                break;
            default:
                break;
        }
        // The fallback applies the 30-character limit to any unmatched channel or part.
        return title.length() > LIMIT_COUNT_OF_TITLE_QQ ?
                title.substring(0, LIMIT_COUNT_OF_TITLE_QQ) : title;
    }
}
