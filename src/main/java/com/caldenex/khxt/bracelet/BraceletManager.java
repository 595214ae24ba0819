/*
 * Keeps one shared BraceletManager that forwards calls to the ZhBraceletService held by
 * HomeApplication, doing nothing or returning false, 0 or null when that service is missing.
 * getInstance re-reads the service on every call, so other methods see the service as of the last
 * getInstance. Connector and performer listeners are recorded in static lists so they can later be
 * detached from the service in one call. Alarms are edited in the alarmList field: getAlarmList
 * loads it, updateAlarm replaces it and saveAlarmList writes it back. applyBraceletSettings copies
 * a BraceletManageBean's switches and times onto the phone reminders and the bracelet.
 */
package com.caldenex.khxt.bracelet;

import android.util.Log;

import com.caldenex.khxt.base.HomeApplication;
import com.caldenex.khxt.bean.mine.BraceletManageBean;
import com.caldenex.khxt.session.LogUtil;
import com.melrenia.zhbraceletsdk.bean.AlarmInfo;
import com.melrenia.zhbraceletsdk.bean.BleDeviceWrapper;
import com.melrenia.zhbraceletsdk.bean.DoNotDisrubTimeInfo;
import com.melrenia.zhbraceletsdk.bean.DrinkInfo;
import com.melrenia.zhbraceletsdk.bean.MedicalInfo;
import com.melrenia.zhbraceletsdk.bean.MeetingInfo;
import com.melrenia.zhbraceletsdk.bean.SitInfo;
import com.melrenia.zhbraceletsdk.bean.UserInfo;
import com.melrenia.zhbraceletsdk.linstener.ConnectorListener;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;
import com.melrenia.zhbraceletsdk.service.ZhBraceletService;

import java.util.ArrayList;
import java.util.List;

public class BraceletManager {

    private final String tag = BraceletManager.class.getName();
    /**
     * Static and reassigned by each getInstance, so it can be null until the application has a
     * service.
     */
    private static ZhBraceletService service;
    /**
     * Only listeners added while a service existed are recorded here, and removeConnectorListeners
     * detaches those.
     */
    private static List<ConnectorListener> connectorListeners = new ArrayList<>();
    private static List<SimplePerformerListener> performerListeners = new ArrayList<>();
    private static BraceletManager instance;
    BleDeviceWrapper device = new BleDeviceWrapper();
    /**
     * Working alarm list shared by getAlarmList, updateAlarm and saveAlarmList; null until
     * getAlarmList runs.
     */
    private ArrayList<AlarmInfo> alarmList;

    /**
     * Creates the instance on first use; the service refresh after it runs on every call, not just
     * the first.
     */
    public static BraceletManager getInstance() {
        if (instance == null) {
            instance = new BraceletManager();
        }
        service = HomeApplication.getInstance().getBraceletService();
        return instance;
    }

    /**
     * 连接监听
     *
     * @param connectorListener
     */
    public void addConnectorListener(ConnectorListener connectorListener) {
        // When there is no service the listener is neither attached nor recorded.
        if (service == null) {
            return;
        }
        service.addConnectorListener(connectorListener);
        connectorListeners.add(connectorListener);
    }

    public boolean isBleConnected() {
        if (service == null) {
            return false;
        }
        return service.getBleConnectState();
    }

    public void bindDevice(BleDeviceWrapper ble) {
        if (service == null) {
            return;
        }
        service.BindDevice(ble);
    }

    public void unbindDevice() {
        if (service == null) {
            return;
        }
        service.UnBindDevice();
    }

    /**
     * 尝试连接
     *
     */
    public void connectDevice() {
        // Asks the service to connect only when it reports no current connection.
        if (service != null && !service.getBleConnectState()) {
            service.tryConnectDevice();
        }
    }

    public void syncTime() {
        if (service != null) {
            service.syncTime();
        }
    }

    /**
     * Syncs the bracelet clock before attaching the listener; addPerformerListenerOnly attaches
     * without the sync.
     */
    public void addPerformerListener(SimplePerformerListener performer) {
        if (service == null) {
            return;
        }
        service.syncTime();
        addPerformerListenerOnly(performer);
    }

    public void addPerformerListenerOnly(SimplePerformerListener performer) {
        if (service == null) {
            return;
        }
        // Taken off first, so a listener added again is attached once.
        service.removeSimplePerformerListenerLis(performer);
        performerListeners.remove(performer);
        service.addSimplePerformerListenerLis(performer);
        performerListeners.add(performer);
    }

    /**
     * Detaches each recorded listener from the service and then empties the list; with no service
     * the list is left as is.
     */
    public void removeConnectorListeners() {
        if (service == null) {
            return;
        }
        for (int i = 0; i < connectorListeners.size(); i++) {
            service.removeConnectorListener(connectorListeners.get(i));
        }
        connectorListeners.clear();
    }

    public void removePerformerListeners() {
        if (service == null) {
            return;
        }
        for (int i = 0; i < performerListeners.size(); i++) {
            service.removeSimplePerformerListenerLis(performerListeners.get(i));
        }
        performerListeners.clear();
    }

    /**
     * Counts listeners recorded by addPerformerListenerOnly and not yet removed in bulk; the list
     * is created with the class, so this is its size.
     */
    public int getPerformerListenerCount() {
        if (performerListeners != null) {
            return performerListeners.size();
        }
        return 0;
    }

    public void startFindDevice() {
        if (service == null) {
            return;
        }
        service.findDevice();
    }

    public void restoreFactory() {
        if (service == null) {
            return;
        }
        service.restore_factory();
    }

    /**
     * With isChecked true the stored heart-monitoring flag is flipped, with false it is only read;
     * for example stored false and isChecked true gives true, while isChecked false gives false.
     * The lift-wrist, wrist-screen, do-not-disturb and time-format methods below follow the same
     * pattern.
     */
    public boolean setHeartMonitoring(boolean isChecked) {
        if (service != null && isChecked) {
            service.setPoHeart(!service.getPoHeart());
        }
        return service != null && service.getPoHeart();
    }

    public boolean setLiftWristEnabled(boolean isChecked) {
        if (service != null && isChecked) {
            service.setTaiWan(!service.getTaiWan());
        }
        return  service != null && service.getTaiWan();
    }

    public ZhBraceletService getService() {
        return service;
    }

    /**
     * Unlike the toggles, the side is written directly; the value returned is the service's stored
     * flag, false without a service.
     */
    public boolean setWearType(boolean isLeft) {
        if (service != null) {
            service.setWearType(isLeft);
        }
        return service != null && service.getWearType();
    }

    public boolean getWearType() {
        return service != null && service.getWearType();
    }

    public boolean setWristScreenEnabled(boolean isChecked) {
        if (service != null && isChecked) {
            service.setZhuanWan(!service.getZhuanWan());
        }
        return service != null && service.getZhuanWan();
    }

    public boolean setNotDisturbEnabled(boolean isChecked) {
        if (service != null && isChecked) {
            service.setNotDisturb(!service.getNotDisturb());
        }
        return service != null && service.getNotDisturb();
    }

    /**
     * position is stored only when isChecked is true; the returned value is the stored brightness
     * time, 0 without a service.
     */
    public int setBrightnessTime(int position, boolean isChecked) {
        if (service != null && isChecked) {
            service.setBrightnessTime(position);
        }
        return service != null ? service.getBrightnessTime() : 0;
    }

    public boolean setTimeFormatEnabled(boolean isChecked) {
        if (service != null && isChecked) {
            service.setTimeFormat(!service.getTimeFormat());
        }
        return service != null && service.getTimeFormat();
    }

    /**
     * Start and end of the quiet period as hour and minute pairs, sent together in one
     * DoNotDisrubTimeInfo.
     */
    public void setDoNotDisturbTime(int sHour, int sMin, int eHour, int eMin) {
        if (service != null) {
            DoNotDisrubTimeInfo doNotDisrubTimeInfo = new DoNotDisrubTimeInfo(sHour, sMin, eHour, eMin);
            service.setDoNotDistrubTime(doNotDisrubTimeInfo);
        }
    }


    /**
     * 闹钟
     */
    public List<AlarmInfo> getAlarmList() {
        // Starts from a new empty list so the result is empty when there is no service; otherwise
        // the list is whatever the service returns.
        alarmList = new ArrayList<>();
        if (service != null) {
            alarmList = service.getAlarmData();
        }
        return alarmList;
    }

    /**
     * 设置用户信息
     * @param userinfo
     */
    public void setUserInfo(UserInfo userinfo) {
        if (service != null) {
            service.setUserInfo(userinfo);
        }
    }

    /**
     * Needs a service and a prior getAlarmList. A position past the end is clamped to the last
     * index, for example size 3 and position 5 give index 2; on an empty list the index passed is
     * -1.
     */
    public List<AlarmInfo> updateAlarm(AlarmInfo info, int position) {
        alarmList = service.updateAlarmData(alarmList, info, position >= alarmList.size() ? alarmList.size() - 1 : position);
        return alarmList;
    }

    /**
     * Writes the working list kept by getAlarmList and updateAlarm; saveAlarms writes a list
     * supplied by the caller instead.
     */
    public void saveAlarmList() {
        if (service != null) {
            service.saveAlarmData(alarmList);
        }
    }

    public void saveAlarms(List<AlarmInfo> alarmList) {
        if (service != null) {
            service.saveAlarmData(alarmList);
        }
    }

    /**
     * Converts the per-day flags to an int through the service; the result is 0 when there is no
     * service.
     */
    public int toBitmask(boolean[] alarmInfos) {
        int res = 0;
        if (service != null) {
            res = service.getCheckInt(alarmInfos);
        }
        return res;
    }

    /**
     * Returns null when there is no service, so callers must check before indexing the array.
     */
    public boolean[] fromBitmask(byte alarm) {
        boolean[] res = null;
        if (service != null) {
            res = service.getCheckBoolean(alarm);
        }
        return res;
    }

    /**
     * 提醒
     */
    public MedicalInfo saveMedicalInfo(boolean isChecked, MedicalInfo info) {
        if (service != null) {
            service.setMedicalInfo(info);
        }
        return service != null ? service.getMedicalInfo() : null;
    }

    public MeetingInfo saveMeetingInfo(boolean isChecked, MeetingInfo info) {
        if (service != null) {
            service.setMeetingInfo(info);
        }
        return service != null ? service.getMeetingInfo() : null;
    }

    public SitInfo saveSitInfo(boolean isChecked, SitInfo info) {
        if (service != null) {
            service.setSitInfo(info);
        }
        return service != null ? service.getSitInfo() : null;
    }

    public DrinkInfo saveDrinkInfo(boolean isChecked, DrinkInfo info) {
        if (service != null) {
            service.setDrinkInfo(info);
        }
        return service != null ? service.getDrinkInfo() : null;
    }
    /**
     * Needs a service; both this and getDrinkInfoByWechat return the stored drink info.
     */
    public DrinkInfo getDrinkInfoByQq(boolean isChecked) {
        return service.getDrinkInfo();
    }

    public DrinkInfo getDrinkInfoByWechat(boolean isChecked) {
        return service.getDrinkInfo();
    }


    /**
     * 按管理设置配置手环
     */
    public void applyBraceletSettings(BraceletManageBean manageBean) {
        // Any exception, such as a time string without a colon or with non-digits, ends the method
        // at the catch, so settings after the failing one are not applied.
        try {
            //手环相关
            boolean isPhone = manageBean.getHand_management_call_alert() == 1;
            boolean isMessage = manageBean.getHand_management_sms_alert() == 1;
            // Hand way 0 means left wrist; any other value means right.
            boolean isLeft = manageBean.getHand_management_hand_way() == 0;
            getInstance().setWearType(isLeft);

            boolean isQQ = manageBean.getHand_management_qq_reminding() == 1;
            boolean isWX = manageBean.getHand_management_wechat_reminding() == 1;

            // Each call builds a new ReminderManager, which writes the NotificationSetting that
            // HomeApplication returns at that moment.
            ReminderManager.getInstance().setCallReminder(isPhone);
            ReminderManager.getInstance().setSmsReminder(isMessage);
            ReminderManager.getInstance().setQqReminder(isQQ);
            ReminderManager.getInstance().setWxReminder(isWX);
            // Without a service only the phone-notification switches above are applied and an
            // error is logged.
            ZhBraceletService service = BraceletManager.getInstance().getService();
            if (service != null) {

                service.setPoHeart(manageBean.getHand_management_whole_monitoring() != 0);

                service.setTaiWan(manageBean.getHand_management_lift_wrist() != 0);
                service.setZhuanWan(manageBean.getHand_management_wrist_screen() != 0);
                service.setNotDisturb(manageBean.getHand_management_quiet_hours() != 0);
                // Unit setting 0 maps to setUnit(true), any other value to false.
                if (manageBean.getHand_management_unit_set() == 0) {//单位
                    service.setUnit(true);
                } else {
                    service.setUnit(false);
                }
                // Clock format 0 selects the 24-hour format.
                boolean isT24 = manageBean.getHand_management_clock_format() == 0;//时间格式
                getInstance().getService().setTimeFormat(isT24);
                //用药提醒
                MedicalInfo medicalInfo = new MedicalInfo();
                medicalInfo.setMedicalPeriod(manageBean.getHand_management_medicine_reminding_date());

                String medicalStartTime = manageBean.getHand_management_medicine_reminding_begin_date();
                String medicalEndTime = manageBean.getHand_management_medicine_reminding_end_date();
                // Times are "hour:minute" strings, for example "08:30" gives start hour 8 and
                // start minute 30.
                String[] tes = medicalStartTime.split(":");
                String[] tesOFf = medicalEndTime.split(":");
                medicalInfo.setMedicalStartHour(Integer.parseInt(tes[0]));
                medicalInfo.setMedicalStartMin(Integer.parseInt(tes[1]));
                medicalInfo.setMedicalEndHour(Integer.parseInt(tesOFf[0]));
                medicalInfo.setMedicalEndMin(Integer.parseInt(tesOFf[1]));
                boolean medicalEnabled = manageBean.getHand_management_medicine_reminding() != 0;
                medicalInfo.setMedicalEnable(medicalEnabled);
                getInstance().saveMedicalInfo(medicalEnabled, medicalInfo);

                //会议信息
                String meetingTime = manageBean.getHand_management_meeting_reminding_date();
                // The meeting date is split on colons into year, month and day, and the time into
                // hour and minute.
                String[] cutTime = meetingTime.split(":");
                String meetTimes = manageBean.getHand_management_meeting_reminding_time();
                String[] tettime = meetTimes.split(":");
                LogUtil.logError("Time", "meetingData = " + meetingTime);
                LogUtil.logError("Time", "meetingTime = " + meetTimes);

                // The "0" saved for no meeting date is skipped.
                if (cutTime.length >= 3) {
                    MeetingInfo meetingInfo = new MeetingInfo();
                    // % 100 keeps the last two digits of the year.
                    meetingInfo.setMeetingYear(Integer.parseInt(cutTime[0]) % 100);
                    meetingInfo.setMeetingMonth(Integer.parseInt(cutTime[1]));
                    meetingInfo.setMeetingDay(Integer.parseInt(cutTime[2]));
                    meetingInfo.setMeetingHour(Integer.parseInt(tettime[0]));
                    meetingInfo.setMeetingMin(Integer.parseInt(tettime[1]));
                    boolean meetingEnabled = manageBean.getHand_management_meeting_reminding() != 0;
                    meetingInfo.setMeetingEnable(meetingEnabled);
                    getInstance().saveMeetingInfo(meetingEnabled, meetingInfo);
                }

                // Sit and drink windows use the same "hour:minute" parsing as the medicine window.
                String[] cutsitStart = manageBean.getHand_management_sedentariness_reminding_begin_date().split(":");
                String[] cutsitEnd = manageBean.getHand_management_sedentariness_reminding_end_date().split(":");
                SitInfo sitInfo = new SitInfo();
                sitInfo.setSitPeriod(manageBean.getHand_management_sedentariness_reminding_date());
                sitInfo.setSitStartHour(Integer.parseInt(cutsitStart[0]));
                sitInfo.setSitStartMin(Integer.parseInt(cutsitStart[1]));
                sitInfo.setSitEndHour(Integer.parseInt(cutsitEnd[0]));
                sitInfo.setSitEndMin(Integer.parseInt(cutsitEnd[1]));
                boolean sitEnable = manageBean.getHand_management_sedentariness_reminding() != 0;
                sitInfo.setSitEnable(sitEnable);
                getInstance().saveSitInfo(sitEnable, sitInfo);


                String[] cutstartdrink = manageBean.getHand_management_drink_reminding_begin_date().split(":");
                String[] cutstartenddrink = manageBean.getHand_management_drink_reminding_end_date().split(":");

                DrinkInfo drinkInfo = new DrinkInfo();
                drinkInfo.setDrinkPeriod(manageBean.getHand_management_drink_reminding_date());
                drinkInfo.setDrinkStartHour(Integer.parseInt(cutstartdrink[0]));
                drinkInfo.setDrinkStartMin(Integer.parseInt(cutstartdrink[1]));
                drinkInfo.setDrinkEndHour(Integer.parseInt(cutstartenddrink[0]));
                drinkInfo.setDrinkEndMin(Integer.parseInt(cutstartenddrink[1]));
                boolean drinkEnable = manageBean.getHand_management_drink_reminding() != 0;
                drinkInfo.setDrinkEnable(drinkEnable);
                getInstance().saveDrinkInfo(drinkEnable, drinkInfo);
                getInstance().getDrinkInfoByQq(manageBean.getHand_management_qq_reminding() != 0);
                getInstance().getDrinkInfoByWechat(manageBean.getHand_management_wechat_reminding() != 0);
            } else {
                Log.e("手环链接异常", "BleControlHelper");
            }

        } catch (Exception e) {

        }

    }

}
