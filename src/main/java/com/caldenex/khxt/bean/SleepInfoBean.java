/*
 * Holds one user's sleep summary for a date. The ids, date, start and end times are strings; the
 * minute totals for total, deep, shallow and awake time, the wake count, target and percent are
 * ints; two more fields are strings. There are only getters and setters, no field is derived from
 * another and nothing is checked, so int fields read 0 and string fields null until set.
 */
package com.caldenex.khxt.bean;

import java.io.Serializable;

public class SleepInfoBean implements Serializable{

    /**
     * 状行标识
     */
    private int sleep_id;
    /**
     * 用户ID
     */
    private int sleep_userid;
    /**
     * 日期
     */
    private String sleep_date;
    /**
     * 睡的总时长
     */
    private int sleep_total_minute;
    /**
     * 开始睡眠时刻
     */
    private String sleep_start_time;
    /**
     * 结束睡眠时刻
     */
    private String sleep_end_time;
    /**
     * 深睡总时长（M）
     */
    private int sleep_deep_minute;
    /**
     * 浅睡总时长（M）
     */
    private int sleep_shallow_minute;
    /**
     * 清醒总时长
     */
    private int sleep_stayup_minute;
    /**
     * 清醒总次数
     */
    private int sleep_wake_count;
    /**
     * 睡眠目标
     */
    private int sleep_target;
    /**
     * 睡眠命中率
     */
    private int sleep_percent;


    /**
     * 手机睡眠 入睡时长
     */
    private String sleep_time_minute;

    /**
     * 睡眠时间状态
     */
    private String sleep_time_status;

    public int getSleep_id() {
        return sleep_id;
    }

    public void setSleep_id(int sleep_id) {
        this.sleep_id = sleep_id;
    }


    public int getSleep_userid() {
        return sleep_userid;
    }

    public void setSleep_userid(int sleep_userid) {
        this.sleep_userid = sleep_userid;
    }


    /**
     * Dates and times are kept as strings, so sorting or comparing them depends on the format the
     * caller supplies.
     */
    public String getSleep_date() {
        return sleep_date;
    }

    public void setSleep_date(String sleep_date) {
        this.sleep_date = sleep_date;
    }

    /**
     * Not checked against its parts: a total of 420 is stored as given even if the deep, shallow
     * and awake minutes add up to 400.
     */
    public int getSleep_total_minute() {
        return sleep_total_minute;
    }

    public void setSleep_total_minute(int sleep_total_minute) {
        this.sleep_total_minute = sleep_total_minute;
    }

    public String getSleep_start_time() {
        return sleep_start_time;
    }

    public void setSleep_start_time(String sleep_start_time) {
        this.sleep_start_time = sleep_start_time;
    }

    public String getSleep_end_time() {
        return sleep_end_time;
    }

    public void setSleep_end_time(String sleep_end_time) {
        this.sleep_end_time = sleep_end_time;
    }

    public int getSleep_deep_minute() {
        return sleep_deep_minute;
    }

    public void setSleep_deep_minute(int sleep_deep_minute) {
        this.sleep_deep_minute = sleep_deep_minute;
    }

    public int getSleep_shallow_minute() {
        return sleep_shallow_minute;
    }

    public void setSleep_shallow_minute(int sleep_shallow_minute) {
        this.sleep_shallow_minute = sleep_shallow_minute;
    }

    public int getSleep_stayup_minute() {
        return sleep_stayup_minute;
    }

    public void setSleep_stayup_minute(int sleep_stayup_minute) {
        this.sleep_stayup_minute = sleep_stayup_minute;
    }

    public int getSleep_wake_count() {
        return sleep_wake_count;
    }

    public void setSleep_wake_count(int sleep_wake_count) {
        this.sleep_wake_count = sleep_wake_count;
    }

    public int getSleep_target() {
        return sleep_target;
    }

    public void setSleep_target(int sleep_target) {
        this.sleep_target = sleep_target;
    }


    /**
     * Whatever int the caller sets is returned; there is no clamp to 0 to 100 and no computation
     * from sleep_target.
     */
    public int getSleep_percent() {
        return sleep_percent;
    }

    public void setSleep_percent(int sleep_percent) {
        this.sleep_percent = sleep_percent;
    }

    /**
     * Unlike the int minute fields this is a String, so callers must parse it and get null rather
     * than 0 when it was never set.
     */
    public String getSleep_time_minute() {
        return sleep_time_minute;
    }

    public void setSleep_time_minute(String sleep_time_minute) {
        this.sleep_time_minute = sleep_time_minute;
    }

    /**
     * Free text with no set of allowed values enforced here; null until set.
     */
    public String getSleep_time_status() {
        return sleep_time_status;
    }

    public void setSleep_time_status(String sleep_time_status) {
        this.sleep_time_status = sleep_time_status;
    }
}
