/*
 * Holds one alarm clock entry as three strings for time, weekday and status, with plain accessors.
 * No format is parsed or checked, so any text set is returned unchanged and unset fields read
 * null.
 */
package com.caldenex.khxt.bean.alarm;

import java.io.Serializable;

/**
 * 闹钟实体类
 */

public class AlarmBean implements Serializable {
    private String user_clock_time; //闹钟时间
    private String user_clock_week; //闹钟星期
    private String user_clock_status; //闹钟状态



    public String getUser_clock_time() {
        return user_clock_time;
    }

    public void setUser_clock_time(String user_clock_time) {
        this.user_clock_time = user_clock_time;
    }

    public String getUser_clock_week() {
        return user_clock_week;
    }

    public void setUser_clock_week(String user_clock_week) {
        this.user_clock_week = user_clock_week;
    }

    public String getUser_clock_status() {
        return user_clock_status;
    }

    public void setUser_clock_status(String user_clock_status) {
        this.user_clock_status = user_clock_status;
    }

}
