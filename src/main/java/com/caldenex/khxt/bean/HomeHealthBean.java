/*
 * Serializable home screen health summary for one user. It holds record and user ids, a total
 * score and four part scores, total and target sleep, PPG and ECG heart rates, a blood pressure
 * pair and HRV status. It only stores values through getters and setters; nothing here computes
 * the total from the parts or checks a range.
 */
package com.caldenex.khxt.bean;

import java.io.Serializable;

/**
 * 首页健康状态
 */

public class HomeHealthBean implements Serializable {

    /**
     * Record id; every int field reads 0 until set.
     */
    private int user_health_id;
    private int user_health_userid;
    /**
     * The total is set on its own and is not derived from the four part scores.
     */
    private int user_health_score_total;
    private int user_health_score_fatigue;
    private int user_health_score_mind;
    private int user_health_score_body;
    private int user_health_score_heart;

    /**
     * Sleep total and target are stored separately, no ratio or progress is worked out here, and
     * the unit is whatever the code that fills them uses.
     */
    private int user_health_sleep_total;
    private int user_health_sleep_target;

    /**
     * The PPG heart rate is a String while the ECG heart rate below is an int, so the two need
     * different handling when compared or shown. An unset PPG value reads null, and an unset ECG
     * value reads 0.
     */
    private String user_health_heart_rate_ppg;
    private int user_health_heart_rate_ecg;

    /**
     * No check that the high value is above the low one.
     */
    private int user_health_blood_pressure_high;
    private int user_health_blood_pressure_low;

    /**
     * HRV status is an int code, and this class does not map its values.
     */
    private int user_health_hrv_status;

    public int getUser_health_id() {
        return user_health_id;
    }

    public void setUser_health_id(int user_health_id) {
        this.user_health_id = user_health_id;
    }

    public int getUser_health_userid() {
        return user_health_userid;
    }

    public void setUser_health_userid(int user_health_userid) {
        this.user_health_userid = user_health_userid;
    }

    public int getUser_health_score_total() {
        return user_health_score_total;
    }

    public void setUser_health_score_total(int user_health_score_total) {
        this.user_health_score_total = user_health_score_total;
    }

    public int getUser_health_score_fatigue() {
        return user_health_score_fatigue;
    }

    public void setUser_health_score_fatigue(int user_health_score_fatigue) {
        this.user_health_score_fatigue = user_health_score_fatigue;
    }

    public int getUser_health_score_mind() {
        return user_health_score_mind;
    }

    public void setUser_health_score_mind(int user_health_score_mind) {
        this.user_health_score_mind = user_health_score_mind;
    }

    public int getUser_health_score_body() {
        return user_health_score_body;
    }

    public void setUser_health_score_body(int user_health_score_body) {
        this.user_health_score_body = user_health_score_body;
    }

    public int getUser_health_score_heart() {
        return user_health_score_heart;
    }

    public void setUser_health_score_heart(int user_health_score_heart) {
        this.user_health_score_heart = user_health_score_heart;
    }

    public int getUser_health_sleep_total() {
        return user_health_sleep_total;
    }

    public void setUser_health_sleep_total(int user_health_sleep_total) {
        this.user_health_sleep_total = user_health_sleep_total;
    }

    public int getUser_health_sleep_target() {
        return user_health_sleep_target;
    }

    public void setUser_health_sleep_target(int user_health_sleep_target) {
        this.user_health_sleep_target = user_health_sleep_target;
    }

    public String getUser_health_heart_rate_ppg() {
        return user_health_heart_rate_ppg;
    }

    public void setUser_health_heart_rate_ppg(String user_health_heart_rate_ppg) {
        this.user_health_heart_rate_ppg = user_health_heart_rate_ppg;
    }

    public int getUser_health_heart_rate_ecg() {
        return user_health_heart_rate_ecg;
    }

    public void setUser_health_heart_rate_ecg(int user_health_heart_rate_ecg) {
        this.user_health_heart_rate_ecg = user_health_heart_rate_ecg;
    }

    public int getUser_health_blood_pressure_high() {
        return user_health_blood_pressure_high;
    }

    public void setUser_health_blood_pressure_high(int user_health_blood_pressure_high) {
        this.user_health_blood_pressure_high = user_health_blood_pressure_high;
    }

    public int getUser_health_blood_pressure_low() {
        return user_health_blood_pressure_low;
    }

    public void setUser_health_blood_pressure_low(int user_health_blood_pressure_low) {
        this.user_health_blood_pressure_low = user_health_blood_pressure_low;
    }

    public int getUser_health_hrv_status() {
        return user_health_hrv_status;
    }

    public void setUser_health_hrv_status(int user_health_hrv_status) {
        this.user_health_hrv_status = user_health_hrv_status;
    }
}
