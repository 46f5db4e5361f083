/*
 * Posts every state under the same notification id, so each one replaces the last in place. On
 * Android O and later the constructor first registers the low-importance channel that all of these
 * notifications use.
 */
package com.lanvitor.android.sdk.prome.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lanvitor.android.sdk.prome.utils.PlatformUtils;

import java.io.File;

/**
 * The download's notification: progress, paused, failed, and done (a tap installs).
 */
public class NotifyShower {

    private static final String CHANNEL = "prome_download";

    private final int id;
    private final Context context;
    private final NotificationManager manager;

    public NotifyShower(int id, Context context, NotificationManager manager) {
        this.id = id;
        this.context = context;
        this.manager = manager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
    }

    private NotificationCompat.Builder builder(String text) {
        return new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("应用更新")
                .setContentText(text);
    }

    public void updateNotification(long progress, long total) {
        // With a known total the bar is determinate: 3145728 of 12582912 bytes gives
        // 3145728*100/12582912 = 25%. With an unknown total (-1) the bar is indeterminate and the
        // text shows kilobytes, so 2048000 bytes reads as 2000KB.
        int max = total > 0 ? 100 : 0;
        int value = total > 0 ? (int) (progress * 100 / total) : 0;
        // Ongoing, so the user can't swipe it away while downloading.
        manager.notify(id, builder("正在下载 " + (total > 0 ? value + "%" : progress / 1024 + "KB"))
                .setOngoing(true)
                .setProgress(max, value, total <= 0)
                .build());
    }

    public void onCancel() {
        manager.cancel(id);
    }

    public void onComplete(String path) {
        // Tapping opens the install intent for the file; using the notification id as request code
        // ties this PendingIntent to this download.
        PendingIntent install = PendingIntent.getActivity(context, id,
                PlatformUtils.installIntent(context, new File(path)),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, builder("下载完成，点击安装")
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentIntent(install)
                .setAutoCancel(true)
                .build());
    }

    public void onPause() {
        // Neither ongoing nor auto-cancel, so it stays until replaced or swiped away.
        manager.notify(id, builder("下载已暂停").build());
    }

    public void onFail() {
        manager.notify(id, builder("下载失败").setAutoCancel(true).build());
    }
}
