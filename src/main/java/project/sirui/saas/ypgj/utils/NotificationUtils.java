/*
 * Shows a single download-style progress notification, then updates or removes it. The constructor
 * registers the channel, after which sendNotification may be called again and again with rising
 * progress.
 */
package project.sirui.saas.ypgj.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Progress notification (e.g. the apk download).
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "download";
    /**
     * One fixed id, so each send replaces the same notification and deleteNotification removes it.
     */
    private static final int NOTIFICATION_ID = 1001;

    private final NotificationManager manager;

    public NotificationUtils() {
        manager = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android O; creating one whose id already exists does not add a
            // second.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Shows or updates the notification.
     *
     * @param progress 0 to 100
     */
    public void sendNotification(String title, String content, int progress) {
        // setOnlyAlertOnce keeps later updates silent, and setOngoing stops the user from swiping
        // the notification away until progress reaches 100. Example: a progress of 40 shows an
        // ongoing bar at 40 of 100.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(Utils.getApp(), CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(content)
                .setOnlyAlertOnce(true)
                .setOngoing(progress < 100)
                .setProgress(100, progress, false);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void deleteNotification() {
        manager.cancel(NOTIFICATION_ID);
    }
}
