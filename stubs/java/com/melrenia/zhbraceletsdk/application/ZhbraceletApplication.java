// Stand-in for the bracelet SDK's ZhbraceletApplication: holds the bound service, the scanner and the notification switches.
package com.melrenia.zhbraceletsdk.application;

import android.app.Application;

import com.melrenia.zhbraceletsdk.scan.ScanDevice;
import com.melrenia.zhbraceletsdk.service.NotificationSetting;
import com.melrenia.zhbraceletsdk.service.ZhBraceletService;

public class ZhbraceletApplication extends Application {
    private static ZhBraceletService zhBraceletService;
    private static ScanDevice scanDevice;
    private static NotificationSetting notificationSetting = new NotificationSetting();

    public static void setZhBraceletService(ZhBraceletService service) {
        zhBraceletService = service;
    }

    public static ZhBraceletService getZhBraceletService() {
        return zhBraceletService;
    }

    public static ScanDevice getScanDevice() {
        if (scanDevice == null) {
            scanDevice = new ScanDevice();
        }
        return scanDevice;
    }

    public static NotificationSetting getNotificationSetting() {
        return notificationSetting;
    }
}
