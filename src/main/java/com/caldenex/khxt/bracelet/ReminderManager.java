/*
 * Switches phone-notification forwarding for calls, SMS, QQ and WeChat in the NotificationSetting
 * and turns the medicine, sitting, drinking and meeting reminders on or off in ZhBraceletService,
 * both fetched from HomeApplication when an instance is built. The toggle methods flip a stored
 * flag only when their argument is true and otherwise just read it, while the set methods write
 * the argument directly. Reminder changes read the info object from the service, change its enable
 * flag and write it back.
 */
package com.caldenex.khxt.bracelet;

import android.content.Context;

import com.caldenex.khxt.base.HomeApplication;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.MedicalInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;
import com.melrenia.zhbraceletsdk.service.NotificationSetting;
import com.melrenia.zhbraceletsdk.service.ZhBraceletService;

/**
 * 提醒
 */
public class ReminderManager {
    private static ReminderManager instance;
    private final String tag = BraceletManager.class.getName();
    /**
     * Both fields are read once per instance; since getInstance builds a new instance each time,
     * every call sees the current values from HomeApplication.
     */
    private NotificationSetting notificationSetting = HomeApplication.getNotificationSetting();
    private ZhBraceletService service = HomeApplication.getZhBraceletService();

    /**
     * Always returns a fresh instance; the previous one is dropped, not reused.
     */
    public static ReminderManager getInstance() {
        if (instance != null) {
            instance = null;
        }
        instance = new ReminderManager();
        return instance;
    }

    /**
     * 电话
     */
    public boolean toggleCallReminder(boolean isChecked, Context context) {
        // For example stored true and isChecked true leaves false; isChecked false returns true
        // unchanged.
        if (isChecked) {
            notificationSetting.set_call(!notificationSetting.get_call());
        }
        return notificationSetting.get_call();
    }

    public boolean setCallReminder(boolean isChecked) {
        notificationSetting.set_call(isChecked);
        return notificationSetting.get_call();
    }

    /*短信*/
    public boolean toggleSmsReminder(boolean isChecked, Context context) {
        if (isChecked) {
            notificationSetting.set_sms(!notificationSetting.get_sms());
        }
        return notificationSetting.get_sms();
    }
    public boolean setSmsReminder(boolean waring) {
        notificationSetting.set_sms(waring);
        return notificationSetting.get_sms();
    }


    /**
     * Unlike the call and SMS toggles, a true argument sets QQ on rather than flipping it, so this
     * never turns QQ off.
     */
    public boolean toggleQqReminder(boolean isChecked, Context context) {
        if (isChecked) {
            notificationSetting.set_qq(isChecked);
        }
        return notificationSetting.get_qq();
    }
    public boolean setQqReminder(boolean isChecked) {
        notificationSetting.set_qq(isChecked);
        return notificationSetting.get_qq();
    }
    public boolean isQqEnabled() {
        return notificationSetting.get_qq();
    }
    public boolean setWxReminder(boolean isChecked) {
        notificationSetting.set_wx(isChecked);
        return notificationSetting.get_wx();
    }

    public boolean isWxReminderOn() {
        return notificationSetting.get_wx();
    }

    public boolean isQqReminderSet() {
        return notificationSetting.get_qq();
    }

    /**
     * These getters need a service to have been available when this instance was built.
     */
    public MedicalInfo getMedicalInfo() {
        return service.getMedicalInfo();
    }

    public SitInfo getSitInfo() {
        return service.getSitInfo();
    }

    public DrinkInfo getDrinkInfo() {
        return service.getDrinkInfo();
    }

    public MeetingInfo getMeetingInfo() {
        return service.getMeetingInfo();
    }

    /**
     * 吃药
     */
    public boolean toggleMedicalReminder(boolean isChecked) {
        // Without a service nothing changes and false is returned.
        if (service != null && isChecked) {
            MedicalInfo info = service.getMedicalInfo();
            info.setMedicalEnable(!info.getMedicalEnable());
            service.setMedicalInfo(info);
        }
        return service != null && service.getMedicalInfo().getMedicalEnable();
    }


    /**
     * Needs a service; turning off also resets the period to 0, while turning on keeps the stored
     * period.
     */
    public boolean setMedicalReminder(boolean isChecked) {
        MedicalInfo info = service.getMedicalInfo();
        info.setMedicalEnable(isChecked);
        if (!isChecked) {
            info.setMedicalPeriod(0);
        }
        service.setMedicalInfo(info);
        return info.getMedicalEnable();
    }

    /**
     * 久坐提醒
     */
    public boolean toggleSitReminder(boolean isChecked) {
        if (service != null && isChecked) {
            SitInfo sitInfo = service.getSitInfo();
            sitInfo.setSitEnable(!sitInfo.getSitEnable());
            service.setSitInfo(sitInfo);
        }
        return service != null && service.getSitInfo().getSitEnable();
    }

    /**
     * Same as setMedicalReminder: disabling clears the sit period to 0.
     */
    public boolean setSitReminder(boolean isChecked) {
        SitInfo sitInfo = service.getSitInfo();
        sitInfo.setSitEnable(isChecked);
        if (!isChecked) {
            sitInfo.setSitPeriod(0);
        }
        service.setSitInfo(sitInfo);
        return sitInfo.getSitEnable();
    }

    /**
     * 喝水提醒
     */

    public boolean toggleDrinkReminder(boolean isChecked) {
        if (service != null && isChecked) {
            DrinkInfo info = service.getDrinkInfo();
            info.setDrinkEnable(!info.getDrinkEnable());
            service.setDrinkInfo(info);
        }
        return service != null && service.getDrinkInfo().getDrinkEnable();
    }

    /**
     * Disabling also clears the drink period to 0.
     */
    public boolean setDrinkReminder(boolean isChecked) {
        DrinkInfo info = service.getDrinkInfo();
        info.setDrinkEnable(isChecked);
        if (!isChecked) {
            info.setDrinkPeriod(0);
        }
        service.setDrinkInfo(info);
        return info.getDrinkEnable();
    }

    /**
     * 会议提醒
     */
    public boolean toggleMeetingReminder(boolean isChecked) {
        // Reads, flips and writes back the enable flag only when isChecked is true and a service
        // exists.
        if (service != null && isChecked) {
            MeetingInfo info = service.getMeetingInfo();
            info.setMeetingEnable(!info.getMeetingEnable());
            service.setMeetingInfo(info);
        }
        return service != null && service.getMeetingInfo().getMeetingEnable();
    }

    /**
     * Unlike the other set methods, disabling the meeting reminder leaves its other fields as they
     * are.
     */
    public boolean setMeetingReminder(boolean isChecked) {
        MeetingInfo info = service.getMeetingInfo();
        info.setMeetingEnable(isChecked);
        service.setMeetingInfo(info);
        return info.getMeetingEnable();
    }

}
