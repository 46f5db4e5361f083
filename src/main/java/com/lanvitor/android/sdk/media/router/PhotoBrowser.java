/*
 * Opens MediaBrowserActivity on a copy of the given picture list with no videos. Delete is enabled
 * only when enableDelete is 1; null counts as disabled.
 */
package com.lanvitor.android.sdk.media.router;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 全屏浏览图片，可删除；关闭时回传剩下的 {"urls": [...]}
 */
public class PhotoBrowser {

    public static void browsePhoto(Context context, int routerId, String[] pics, Integer index, Integer enableDelete) {
        context.startActivity(MediaBrowserActivity.newIntent(context, routerId, new ArrayList<>(Arrays.asList(pics)),
                new ArrayList<String>(), index, enableDelete != null && enableDelete == 1));
    }
}
