// Stand-in for KeepLive's LocalService: the foreground service that keeps the process alive; it shows the
// ForegroundNotification, calls KeepLiveService.onWorking when started and onStop when destroyed, and passes a tap on the
// notification (ACTION_CLICK, sent back to this service) to the notification's click listener.
package com.symerio.keeplive.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.symerio.keeplive.KeepLive;
import com.symerio.keeplive.config.ForegroundNotification;

public class LocalService extends Service {
    public static final String ACTION_CLICK = "com.symerio.keeplive.CLICK_NOTIFICATION";
    private static final String CHANNEL_ID = "keeplive";
    private static final int NOTIFICATION_ID = 13691;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ForegroundNotification fn = KeepLive.foregroundNotification;
        if (fn == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (intent != null && ACTION_CLICK.equals(intent.getAction())) {
            if (fn.getForegroundNotificationClickListener() != null) {
                fn.getForegroundNotificationClickListener().foregroundNotificationClick(this, new Intent());
            }
            return START_STICKY;
        }
        startForeground(NOTIFICATION_ID, buildNotification(fn));
        if (KeepLive.keepLiveService != null) {
            KeepLive.keepLiveService.onWorking();
        }
        return START_STICKY;
    }

    private Notification buildNotification(ForegroundNotification fn) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, fn.getTitle(), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent click = new Intent(this, LocalService.class).setAction(ACTION_CLICK);
        PendingIntent pending = PendingIntent.getService(this, 0, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return builder.setContentTitle(fn.getTitle())
                .setContentText(fn.getDescription())
                .setSmallIcon(fn.getIconRes())
                .setContentIntent(pending)
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (KeepLive.keepLiveService != null) {
            KeepLive.keepLiveService.onStop();
        }
    }
}
