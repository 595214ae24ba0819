/*
 * Holds one user's daily activity record: ids, date and raw data as strings, step count and step
 * target as ints, and calorie and distance. Calorie and distance are stored as strings but read
 * and written as floats. The getters parse the text on each call, the setters turn the float back
 * into text, and toString prints the raw strings.
 */
package com.caldenex.khxt.bean;

import com.caldenex.base.util.CommonUtils;

import java.io.Serializable;

public class SportBean implements Serializable{
    /**
     * 状行标识
     */
    private int movement_id;
    /**
     * 用户ID
     */
    private int movement_userid;
    /**
     * 日期
     */
    private String movement_date;
    /**
     * 原始数据
     */
    private String movement_raw_data;
    /**
     * 卡路里
     */
    private String movement_calorie;
    /**
     * 距离
     */
    private String movement_distance;
    /**
     * 步数
     */
    private int movement_steps;

    /**
     * 目标步数
     */
    private int movement_steps_target;


    public int getMovement_id() {
        return movement_id;
    }

    public void setMovement_id(int movement_id) {
        this.movement_id = movement_id;
    }

    public int getMovement_userid() {
        return movement_userid;
    }

    public void setMovement_userid(int movement_userid) {
        this.movement_userid = movement_userid;
    }

    public String getMovement_date() {
        return movement_date;
    }

    public void setMovement_date(String movement_date) {
        this.movement_date = movement_date;
    }

    public String getMovement_raw_data() {
        return movement_raw_data;
    }

    public void setMovement_raw_data(String movement_raw_data) {
        this.movement_raw_data = movement_raw_data;
    }

    /**
     * Returns 0 when CommonUtils.isEmptyOrNull reports the stored text empty or null. Otherwise it
     * parses the text with Float.valueOf, which throws NumberFormatException on non-numeric text
     * such as "abc".
     */
    public float getMovement_calorie() {
        return CommonUtils.isEmptyOrNull(movement_calorie)?0:Float.valueOf(movement_calorie);
    }

    /**
     * Stores the float's string form, so 12.5f becomes "12.5" and 100f becomes "100.0", which the
     * getter parses back to the same float.
     */
    public void setMovement_calorie(float movement_calorie) {
        this.movement_calorie = movement_calorie+"";
    }

    public float getMovement_distance() {
        return CommonUtils.isEmptyOrNull(movement_distance)?0:Float.valueOf(movement_distance);
    }

    /**
     * Same text round trip as the calorie setter; a NaN argument is stored as "NaN", which
     * Float.valueOf parses back to NaN.
     */
    public void setMovement_distance(float movement_distance) {
        this.movement_distance = movement_distance+"";
    }

    public int getMovement_steps() {
        return movement_steps;
    }

    public void setMovement_steps(int movement_steps) {
        this.movement_steps = movement_steps;
    }

    public int getMovement_steps_target() {
        return movement_steps_target;
    }

    public void setMovement_steps_target(int movement_steps_target) {
        this.movement_steps_target = movement_steps_target;
    }

    /**
     * Shows calorie and distance as their stored, quoted strings rather than the parsed floats.
     */
    @Override
    public String toString() {
        return "SportBean{" +
                "movement_id=" + movement_id +
                ", movement_userid=" + movement_userid +
                ", movement_date='" + movement_date + '\'' +
                ", movement_raw_data='" + movement_raw_data + '\'' +
                ", movement_calorie='" + movement_calorie + '\'' +
                ", movement_distance='" + movement_distance + '\'' +
                ", movement_steps=" + movement_steps +
                ", movement_steps_target=" + movement_steps_target +
                '}';
    }
}
