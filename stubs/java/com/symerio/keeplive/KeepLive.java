// Stand-in for the KeepLive keep-alive library's entry point: startWork keeps the settings and starts the foreground
// service.LocalService, which shows the notification and reports onWorking/onStop.
package com.symerio.keeplive;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.symerio.keeplive.config.ForegroundNotification;
import com.symerio.keeplive.config.KeepLiveService;
import com.symerio.keeplive.service.LocalService;

public final class KeepLive {
    public enum RunMode { ENERGY, ROGUE }

    public static ForegroundNotification foregroundNotification;
    public static KeepLiveService keepLiveService;
    public static RunMode runMode;

    public static void startWork(Application application, RunMode mode, ForegroundNotification notification, KeepLiveService service) {
        runMode = mode;
        foregroundNotification = notification;
        keepLiveService = service;
        Intent intent = new Intent(application, LocalService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            application.startForegroundService(intent);
        } else {
            application.startService(intent);
        }
    }
}
