/*
 * Listens for image changes in the media store and tells each registered ShotCallback the path of
 * a new screenshot. start registers one MediaObserver for the external image table and one for the
 * internal image table, and stop unregisters both. On each change notification the observer calls
 * handleChange on the main thread, which reads only the newest row of its table. isScreenshot then
 * filters that row by the last reported path, its age and path keywords, and only after that are
 * the callbacks run. lastPath is shared by all notifications, so a file that was just reported is
 * not reported again.
 */
package com.lanvitor.android.maze;

import android.app.Application;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Watches the media store for new images and reports those that are screenshots (by their path)
 * and only a few seconds old, once each, on the main thread.
 */
class ScreenshotWatcher {

    /**
     * The path is lowercased before matching, so these keywords must themselves be lowercase; a
     * match anywhere in the path counts.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"};
    /**
     * Only these two columns are read: the file path and the time the image was added, in seconds.
     */
    private static final String[] PROJECTION = {MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED};
    /** 只处理 10 秒内新加入的图片 */
    private static final long MAX_AGE_SECONDS = 10;

    private final Application application;
    /**
     * The observers get this handler, so their onChange, and with it handleChange and the
     * callbacks, runs on the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ShotCallback> callbacks = new ArrayList<>();
    private ContentObserver externalObserver;
    private ContentObserver internalObserver;
    /**
     * This is the last path handed to the callbacks; isScreenshot rejects the same path on later
     * notifications.
     */
    private String lastPath;

    private ScreenshotWatcher(Application application) {
        this.application = application;
    }

    static ScreenshotWatcher create(Application application) {
        return new ScreenshotWatcher(application);
    }

    void addCallback(ShotCallback callback) {
        callbacks.add(callback);
    }

    /**
     * A second start does nothing while externalObserver is set, so the observers are never
     * registered twice.
     */
    void start() {
        if (externalObserver != null) {
            return;
        }
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        // Passing true also delivers changes to the URIs of single rows under the table, not only
        // to the table URI.
        application.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
        application.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
    }

    /**
     * This does nothing if start was never called; clearing the fields lets a later start register
     * again.
     */
    void stop() {
        if (externalObserver == null) {
            return;
        }
        application.getContentResolver().unregisterContentObserver(externalObserver);
        application.getContentResolver().unregisterContentObserver(internalObserver);
        externalObserver = null;
        internalObserver = null;
    }

    /**
     * This queries the table the notifying observer watches, not the URI that changed, and looks
     * at its first row only.
     */
    private void handleChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Sorting by DATE_ADDED in descending order puts the newest image in the first row.
            cursor = application.getContentResolver().query(contentUri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            // A null cursor or an empty table ends the call without reporting anything.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            if (isScreenshot(path, dateAdded)) {
                // lastPath is stored before the callbacks run, so a notification that arrives
                // again for the same newest row finds the path already taken.
                lastPath = path;
                for (ShotCallback callback : callbacks) {
                    callback.onShot(path);
                }
            }
        } catch (Exception e) {
            // Any failure of the query or of a callback is logged and not rethrown, and the
            // finally block still closes the cursor.
            Log.e("Maze", "读取截屏失败:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean isScreenshot(String path, long dateAdded) {
        // A null path, or the path reported last, is not reported.
        if (path == null || path.equals(lastPath)) {
            return false;
        }
        // The age is measured in seconds and both directions count; with the clock at 1000010 and
        // dateAdded at 1000000 the gap is 10, which passes, while a gap of 11 is rejected.
        if (Math.abs(System.currentTimeMillis() / 1000 - dateAdded) > MAX_AGE_SECONDS) {
            return false;
        }
        // Locale.US keeps the lowercasing the same whatever the device's language is.
        String lower = path.toLowerCase(Locale.US);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each instance remembers the table it was built for and passes that table to handleChange.
     */
    private class MediaObserver extends ContentObserver {
        private final Uri contentUri;

        MediaObserver(Uri contentUri) {
            super(handler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            handleChange(contentUri);
        }
    }
}
