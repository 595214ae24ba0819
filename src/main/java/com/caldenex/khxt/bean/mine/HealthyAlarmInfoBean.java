/*
 * Holds alarm bounds for heart rate and two blood-pressure readings, each as an upper and a lower
 * int, plus a status int. objectFromData fills the fields from JSON through Gson, and getters and
 * setters then read or change them. Gson assigns the fields by reflection, bypassing the setters,
 * and leaves 0 for any absent key.
 */
package com.caldenex.khxt.bean.mine;

import com.google.gson.Gson;

import java.io.Serializable;

public class HealthyAlarmInfoBean implements Serializable {

    /**
     * This is the only camelCase field: with Gson's default naming, the JSON key must be exactly
     * dataAlarmStatus, not a snake_case form like the others.
     */
    private int dataAlarmStatus;
    /**
     * Bounds come in up/down pairs for each measure; neither the parser nor the setters check that
     * a down value is below its up value.
     */
    private int data_alarm_blood_pressure_high_up;
    private int data_alarm_heart_rate_down;
    private int data_alarm_blood_pressure_high_down;
    private int data_alarm_heart_rate_up;
    private int data_alarm_blood_pressure_low_up;
    private int data_alarm_blood_pressure_low_down;

    /**
     * Creates a Gson on each call; a malformed string throws JsonSyntaxException, and a null
     * string returns null rather than an instance.
     */
    public static HealthyAlarmInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, HealthyAlarmInfoBean.class);
    }


    public int getDataAlarmStatus() {
        return dataAlarmStatus;
    }

    public void setDataAlarmStatus(int dataAlarmStatus) {
        this.dataAlarmStatus = dataAlarmStatus;
    }

    public int getData_alarm_blood_pressure_high_up() {
        return data_alarm_blood_pressure_high_up;
    }

    public void setData_alarm_blood_pressure_high_up(int data_alarm_blood_pressure_high_up) {
        this.data_alarm_blood_pressure_high_up = data_alarm_blood_pressure_high_up;
    }

    public int getData_alarm_heart_rate_down() {
        return data_alarm_heart_rate_down;
    }

    public void setData_alarm_heart_rate_down(int data_alarm_heart_rate_down) {
        this.data_alarm_heart_rate_down = data_alarm_heart_rate_down;
    }

    public int getData_alarm_blood_pressure_high_down() {
        return data_alarm_blood_pressure_high_down;
    }

    public void setData_alarm_blood_pressure_high_down(int data_alarm_blood_pressure_high_down) {
        this.data_alarm_blood_pressure_high_down = data_alarm_blood_pressure_high_down;
    }

    public int getData_alarm_heart_rate_up() {
        return data_alarm_heart_rate_up;
    }

    public void setData_alarm_heart_rate_up(int data_alarm_heart_rate_up) {
        this.data_alarm_heart_rate_up = data_alarm_heart_rate_up;
    }

    public int getData_alarm_blood_pressure_low_up() {
        return data_alarm_blood_pressure_low_up;
    }

    public void setData_alarm_blood_pressure_low_up(int data_alarm_blood_pressure_low_up) {
        this.data_alarm_blood_pressure_low_up = data_alarm_blood_pressure_low_up;
    }

    public int getData_alarm_blood_pressure_low_down() {
        return data_alarm_blood_pressure_low_down;
    }

    public void setData_alarm_blood_pressure_low_down(int data_alarm_blood_pressure_low_down) {
        this.data_alarm_blood_pressure_low_down = data_alarm_blood_pressure_low_down;
    }
}
