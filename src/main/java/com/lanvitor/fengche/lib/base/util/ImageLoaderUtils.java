/*
 * Loads local image files into ImageViews off the main thread. load tags the view with a path@size
 * key, serves a cache hit at once, and otherwise queues a decode on a fixed pool whose result is
 * cached and posted back to the main thread, where it is applied only if the tag still matches.
 */
package com.lanvitor.fengche.lib.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 本地图片加载：线程池按 FIFO 或 LIFO（最近的请求先做）解码采样后的图，放入内存缓存，
 * 再在主线程设给 ImageView；ImageView 已换给别的路径时不再设。
 */
public class ImageLoaderUtils {
    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoaderUtils instance;

    private final ThreadPoolExecutor pool;
    private final LruCache<String, Bitmap> cache;
    private final Handler ui = new Handler(Looper.getMainLooper());

    private ImageLoaderUtils(int threadCount, final Type type) {
        // ThreadPoolExecutor hands new tasks to the queue through offer, so overriding offer alone
        // decides whether new work goes to the head (LIFO) or the tail (FIFO); workers always take
        // from the head.
        BlockingQueue<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable r) {
                return type == Type.LIFO ? offerFirst(r) : offerLast(r);
            }
        };
        pool = new ThreadPoolExecutor(threadCount, threadCount, 30, TimeUnit.SECONDS, queue);
        // The budget is one eighth of the VM's maximum heap, and sizeOf counts bitmap bytes, so
        // the limit is in bytes rather than entries; a 256 MB heap allows 32 MB of bitmaps.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * Arguments only matter on the first call; later calls return the existing instance and ignore
     * them.
     */
    public static synchronized ImageLoaderUtils getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoaderUtils(threadCount, type);
        }
        return instance;
    }

    /** 按 ImageView 的大小（未布局时 200px）解码 */
    public void loadImage(String path, ImageView imageView) {
        int size = Math.max(imageView.getWidth(), imageView.getHeight());
        load(path, imageView, size > 0 ? size : 200);
    }

    /** 缩略图：屏幕宽度的三分之一 */
    public void loadThumbnail(String path, ImageView imageView, Context context) {
        load(path, imageView, Math.max(1, DisplayUtils.getScreenWidth(context) / 3));
    }

    private void load(final String path, final ImageView imageView, final int size) {
        // The key includes the size, so one file loaded at two sizes is decoded and cached twice.
        final String key = path + "@" + size;
        imageView.setTag(key);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears the old picture so a recycled view does not keep showing another image while
        // decoding runs.
        imageView.setImageDrawable(null);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, size);
                if (bitmap == null) {
                    return;
                }
                cache.put(key, bitmap);
                ui.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while both halved sides stay at least size: 4000x3000 with size 500
        // goes 1, 2, 4 and stops because 3000/8 is 375, decoding at 1000x750.
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
