/*
 * Holds one snapshot of movement, heart-rate, blood-pressure and sleep figures behind plain
 * getters and setters. The class declares no constructor, so the implicit one leaves every number
 * at 0 until a setter assigns it. It is Serializable without a serialVersionUID, so changing the
 * fields alters the computed one.
 */
package com.caldenex.khxt.bean.mine;

import java.io.Serializable;

public class FriendDetailBean implements Serializable {

    /**
     * Counts and minute totals are ints; a fractional source value must be rounded by the caller
     * before it is stored.
     */
    private int sleep_wake_count;
    /**
     * Calorie and distance are floats, which hold about seven significant decimal digits, so a
     * value such as 123456.78 is stored as 123456.78125.
     */
    private float movement_calorie;
    private float movement_distance;
    private int movement_steps;
    private int health_heart_rate;
    /**
     * The high and low pressure fields are set separately, and nothing checks that high is at
     * least low.
     */
    private int health_blood_pressure_high;
    private int health_blood_pressure_low;
    private int sleep_total_minute;
    private int sleep_stayup_minute;

    public int getSleep_wake_count() {
        return sleep_wake_count;
    }

    public void setSleep_wake_count(int sleep_wake_count) {
        this.sleep_wake_count = sleep_wake_count;
    }

    public float getMovement_calorie() {
        return movement_calorie;
    }

    public void setMovement_calorie(float movement_calorie) {
        this.movement_calorie = movement_calorie;
    }

    public float getMovement_distance() {
        return movement_distance;
    }

    public void setMovement_distance(float movement_distance) {
        this.movement_distance = movement_distance;
    }

    public int getMovement_steps() {
        return movement_steps;
    }

    public void setMovement_steps(int movement_steps) {
        this.movement_steps = movement_steps;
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

    public void setHealth_blood_pressure_high(int health_blood_pressure_high) {
        this.health_blood_pressure_high = health_blood_pressure_high;
    }

    public int getHealth_blood_pressure_low() {
        return health_blood_pressure_low;
    }

    public void setHealth_blood_pressure_low(int health_blood_pressure_low) {
        this.health_blood_pressure_low = health_blood_pressure_low;
    }

    public int getSleep_total_minute() {
        return sleep_total_minute;
    }

    public void setSleep_total_minute(int sleep_total_minute) {
        this.sleep_total_minute = sleep_total_minute;
    }

    public int getSleep_stayup_minute() {
        return sleep_stayup_minute;
    }

    public void setSleep_stayup_minute(int sleep_stayup_minute) {
        this.sleep_stayup_minute = sleep_stayup_minute;
    }
}
