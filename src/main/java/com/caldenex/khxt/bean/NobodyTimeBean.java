/*
 * Holds one set of unattended-duration settings: an id, a host id string, four day periods each
 * made of a start time kept as text and an int, and an int alarm status. objectFromData builds an
 * instance from a JSON string with Gson, which matches JSON keys to these snake_case field names,
 * so renaming a field stops that key from being read. Everything else is plain getters and
 * setters, with no validation and no link between fields.
 */
package com.caldenex.khxt.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 无人时长设置
 */

public class NobodyTimeBean implements Serializable{

    /**
     * unmaned_duration_id : 1
     * unmaned_duration_hostid : H201510010001
     * morning_time : 00:00
     * morning_no_time : 6
     * nooning_time : 13:00
     * nooning_no_time : 0
     * afternoon_time : 15:00
     * afternoon_no_time : 6
     * evening_time : 20:00
     * evening_no_time : 12
     * alarm_status_nobody : 1
     */

    private int unmaned_duration_id;
    private String unmaned_duration_hostid;
    /**
     * Kept as text such as "00:00" in the sample; nothing here parses it, so any string set is
     * returned unchanged.
     */
    private String morning_time;
    /**
     * Paired with morning_time; keeps the int default 0 when the JSON lacks this key.
     */
    private int morning_no_time;
    private String nooning_time;
    private int nooning_no_time;
    private String afternoon_time;
    private int afternoon_no_time;
    private String evening_time;
    private int evening_no_time;
    private int alarm_status_nobody;

    /**
     * Makes a new Gson on each call. Keys missing from the JSON leave ints at 0 and strings null,
     * so {"morning_time":"00:00","morning_no_time":6} gives getMorning_time() "00:00",
     * getMorning_no_time() 6 and getEvening_time() null. Gson returns null for null input and
     * throws JsonSyntaxException on malformed text.
     */
    public static NobodyTimeBean objectFromData(String str) {

        return new Gson().fromJson(str, NobodyTimeBean.class);
    }


    public int getMorning_no_time() {
        return morning_no_time;
    }

    public void setMorning_no_time(int morning_no_time) {
        this.morning_no_time = morning_no_time;
    }

    public String getNooning_time() {
        return nooning_time;
    }

    public void setNooning_time(String nooning_time) {
        this.nooning_time = nooning_time;
    }

    public String getUnmaned_duration_hostid() {
        return unmaned_duration_hostid;
    }

    public void setUnmaned_duration_hostid(String unmaned_duration_hostid) {
        this.unmaned_duration_hostid = unmaned_duration_hostid;
    }

    public int getEvening_no_time() {
        return evening_no_time;
    }

    public void setEvening_no_time(int evening_no_time) {
        this.evening_no_time = evening_no_time;
    }

    public String getEvening_time() {
        return evening_time;
    }

    public void setEvening_time(String evening_time) {
        this.evening_time = evening_time;
    }

    public int getUnmaned_duration_id() {
        return unmaned_duration_id;
    }

    public void setUnmaned_duration_id(int unmaned_duration_id) {
        this.unmaned_duration_id = unmaned_duration_id;
    }

    public int getNooning_no_time() {
        return nooning_no_time;
    }

    public void setNooning_no_time(int nooning_no_time) {
        this.nooning_no_time = nooning_no_time;
    }

    public String getMorning_time() {
        return morning_time;
    }

    public void setMorning_time(String morning_time) {
        this.morning_time = morning_time;
    }

    public int getAfternoon_no_time() {
        return afternoon_no_time;
    }

    public void setAfternoon_no_time(int afternoon_no_time) {
        this.afternoon_no_time = afternoon_no_time;
    }

    public String getAfternoon_time() {
        return afternoon_time;
    }

    public void setAfternoon_time(String afternoon_time) {
        this.afternoon_time = afternoon_time;
    }

    public int getAlarm_status_nobody() {
        return alarm_status_nobody;
    }

    public void setAlarm_status_nobody(int alarm_status_nobody) {
        this.alarm_status_nobody = alarm_status_nobody;
    }

}
