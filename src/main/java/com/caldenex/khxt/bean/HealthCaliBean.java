/*
 * Plain serializable holder for one calibration record: user and record ids, date, heart rate, a
 * blood pressure pair, HRV status, raw ECG and PPG data, and five scores. It has only getters and
 * setters with no checks, so any value, whether negative or out of range, is stored as given.
 */
package com.caldenex.khxt.bean;

import java.io.Serializable;

/**
 * 校准数据bean
 */

public class HealthCaliBean implements Serializable {
    /**
     * Record id; like every int field it reads 0 until set, and the String fields read null.
     */
    private int health_id;
    //用户id
    private int health_userid;
    //记录日期
    private String health_date;
    //心率 bpm
    private int health_heart_rate;
    //血压 高压
    private int health_blood_pressure_high;
    //血压 低压
    private int health_blood_pressure_low;
    //心率变异状态
    private int health_hrv_status;
    //ECG 原数据
    private String health_ecg_raw_data;
    //PPG 原数据
    private String health_ppg_raw_data;
    //健康总评分
    private int health_score_total;
    //疲劳度
    private int health_score_fatigue;
    //精神状态
    private int health_score_mind;
    //身体状态
    private int health_score_body;
    //心脏状态
    private int health_score_heart;

    public int getHealth_id() {
        return health_id;
    }

    public void setHealth_id(int health_id) {
        this.health_id = health_id;
    }

    public int getHealth_userid() {
        return health_userid;
    }

    public void setHealth_userid(int health_userid) {
        this.health_userid = health_userid;
    }

    public String getHealth_date() {
        return health_date;
    }

    /**
     * The date is kept as text; it is not parsed or checked for format here.
     */
    public void setHealth_date(String health_date) {
        this.health_date = health_date;
    }

    public int getHealth_heart_rate() {
        return health_heart_rate;
    }

    public void setHealth_heart_rate(int health_heart_rate) {
        this.health_heart_rate = health_heart_rate;
    }

    public int getHealth_blood_pressure_high() {
        return health_blood_pressure_high;
    }

    /**
     * No check ties the high value to the low one, so a high value below the low is stored
     * unchanged.
     */
    public void setHealth_blood_pressure_high(int health_blood_pressure_high) {
        this.health_blood_pressure_high = health_blood_pressure_high;
    }

    public int getHealth_blood_pressure_low() {
        return health_blood_pressure_low;
    }

    public void setHealth_blood_pressure_low(int health_blood_pressure_low) {
        this.health_blood_pressure_low = health_blood_pressure_low;
    }

    public int getHealth_hrv_status() {
        return health_hrv_status;
    }

    /**
     * The HRV status code is kept as an int, and this class does not map its values.
     */
    public void setHealth_hrv_status(int health_hrv_status) {
        this.health_hrv_status = health_hrv_status;
    }

    public String getHealth_ecg_raw_data() {
        return health_ecg_raw_data;
    }

    /**
     * Raw ECG samples are kept as one string; splitting or decoding them is left to callers.
     */
    public void setHealth_ecg_raw_data(String health_ecg_raw_data) {
        this.health_ecg_raw_data = health_ecg_raw_data;
    }

    public String getHealth_ppg_raw_data() {
        return health_ppg_raw_data;
    }

    /**
     * PPG data is handled the same way, and the two raw strings are not checked against each other
     * for length.
     */
    public void setHealth_ppg_raw_data(String health_ppg_raw_data) {
        this.health_ppg_raw_data = health_ppg_raw_data;
    }

    public int getHealth_score_total() {
        return health_score_total;
    }

    /**
     * The total is stored on its own and is not computed from the four part scores below it.
     */
    public void setHealth_score_total(int health_score_total) {
        this.health_score_total = health_score_total;
    }

    public int getHealth_score_fatigue() {
        return health_score_fatigue;
    }

    public void setHealth_score_fatigue(int health_score_fatigue) {
        this.health_score_fatigue = health_score_fatigue;
    }

    public int getHealth_score_mind() {
        return health_score_mind;
    }

    public void setHealth_score_mind(int health_score_mind) {
        this.health_score_mind = health_score_mind;
    }

    public int getHealth_score_body() {
        return health_score_body;
    }

    public void setHealth_score_body(int health_score_body) {
        this.health_score_body = health_score_body;
    }

    public int getHealth_score_heart() {
        return health_score_heart;
    }

    public void setHealth_score_heart(int health_score_heart) {
        this.health_score_heart = health_score_heart;
    }
}
