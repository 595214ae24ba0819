/*
 * Holds one alarm log entry: event type and name as strings, an int creation time and a separate
 * event text. It has plain accessors only, and alarm_log_event_str is not derived from the other
 * fields.
 */
package com.caldenex.khxt.bean.alarm;

import java.io.Serializable;

/**
 * 报警记录bean类
 */

public class AlarmRecordBean implements Serializable {

    /**
     * alarm_log_event : 运动
     * alarm_log_createtime : 1507094349
     */

    private String alarm_log_event;   //布防类型
    private String alarm_log_event_param1;//布防名称
    /**
     * Stored as int, so no value above 2147483647 can be held; the sample 1507094349 fits.
     */
    private int alarm_log_createtime;
    private String alarm_log_event_str;

    public String getAlarm_log_event() {
        return alarm_log_event;
    }

    public void setAlarm_log_event(String alarm_log_event) {
        this.alarm_log_event = alarm_log_event;
    }

    public String getAlarm_log_event_param1() {
        return alarm_log_event_param1;
    }

    public void setAlarm_log_event_param1(String alarm_log_event_param1) {
        this.alarm_log_event_param1 = alarm_log_event_param1;
    }

    public int getAlarm_log_createtime() {
        return alarm_log_createtime;
    }

    public void setAlarm_log_createtime(int alarm_log_createtime) {
        this.alarm_log_createtime = alarm_log_createtime;
    }

    /**
     * Returns null unless set; it is not built from alarm_log_event or alarm_log_event_param1.
     */
    public String getAlarm_log_event_str() {
        return alarm_log_event_str;
    }

    public void setAlarm_log_event_str(String alarm_log_event_str) {
        this.alarm_log_event_str = alarm_log_event_str;
    }



}
