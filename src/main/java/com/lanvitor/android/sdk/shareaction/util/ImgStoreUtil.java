/*
 * Keeps thumbnail bitmaps in one process-wide LRU cache measured in kilobytes, keyed by "Pre_"
 * plus the image URL. initImgStore must run first, because it creates the shared instance. Until
 * then getThumbBitmap and saveThumbBitmap dereference a null instance and throw.
 */
package com.lanvitor.android.sdk.shareaction.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

/**
 * 内存存储，采用 lrucache 缓存缩略图
 */
public class ImgStoreUtil {


    private static final String THUMB_PRE = "Pre_";

    /**
     * 以 KB 计算大小的缩略图缓存
     */
    private static class ImgLruCache extends LruCache<String, Bitmap> {
        private static volatile ImgLruCache INSTANCE;

        /**
         * Double-checked locking on a volatile field creates only one instance; maxSize on any
         * later call is ignored.
         */
        private static ImgLruCache initInstance(int maxSize) {
            if (INSTANCE == null) {
                synchronized (ImgLruCache.class) {
                    if (INSTANCE == null) {
                        INSTANCE = new ImgLruCache(maxSize);
                    }
                }
            }
            return INSTANCE;
        }


        private static ImgLruCache getINSTANCE() {
            return INSTANCE;
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Uses the same kilobyte unit as maxSize; a bitmap under 1024 bytes counts as 0.
            return value.getByteCount() / 1024;
        }

        private ImgLruCache(int maxSize) {
            super(maxSize);
        }

    }

    public static void initImgStore(Context context) {
        // getMemoryClass is in megabytes, so a 256 MB class gives 262144 KB and a cache of 32768
        // KB.
        int maxSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024;
        ImgLruCache.initInstance(maxSize / 8);
    }

    static Bitmap getThumbBitmap(String url) {
        Bitmap bitmap = ImgLruCache.getINSTANCE().get(THUMB_PRE + url);
        // A recycled bitmap is reported as a miss but stays in the cache until it is evicted or
        // overwritten.
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        return null;
    }

    static void saveThumbBitmap(String url, Bitmap bitmap) {
        // Null bitmaps are logged and not stored, so a later lookup for that URL still misses.
        if (bitmap == null) {
            Log.e("pureshareaction", "saveThumbBitmap: 缩略图为空，保存失败");
            return;
        }
        ImgLruCache.getINSTANCE().put(THUMB_PRE + url, bitmap);
    }
}
