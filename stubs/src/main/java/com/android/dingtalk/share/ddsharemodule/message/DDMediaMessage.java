/*
 * Stand-in for the DingTalk share SDK: a shared message, with its title, text, thumb URL and
 * the link.
 */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDMediaMessage {
    public String mTitle;
    public String mContent;
    public String mThumbUrl;
    public DDWebpageMessage mMediaObject;
}
