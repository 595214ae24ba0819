/*
 * Holds one segment's start time as text and its type as an int; a segment parsed without a type
 * keeps the int default of 0.
 */
package com.caldenex.khxt.bean;

/**
 * One sleep segment; fastjson keys "startTime" and "sleep_type".
 */
public class SleepBean {

    private String startTime;
    private int sleep_type;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getSleep_type() {
        return sleep_type;
    }

    public void setSleep_type(int sleep_type) {
        this.sleep_type = sleep_type;
    }
}
