/*
 * Holds one start time, stop time and interval as plain fields, with accessors and a toString.
 */
package com.caldenex.khxt.bean.alarm;

import java.io.Serializable;

public class NoBodyAddBean implements Serializable {

    /**
     * The defaults give a new instance non-null times of "0000" and an interval of 0, so the
     * values are usable before any setter runs.
     */
    private String  startTime1="0000";
    private String  stopTime1="0000";
    private int interval1=0;



    public String getStartTime1() {
        return startTime1;
    }

    public void setStartTime1(String startTime1) {
        this.startTime1 = startTime1;
    }

    public String getStopTime1() {
        return stopTime1;
    }

    public void setStopTime1(String stopTime1) {
        this.stopTime1 = stopTime1;
    }

    public int getInterval1() {
        return interval1;
    }

    public void setInterval1(int interval1) {
        this.interval1 = interval1;
    }

    /**
     * Quotes the two time strings and prints the interval bare.
     */
    @Override
    public String toString() {
        return "NoBodyAddBean{" +
                "startTime1='" + startTime1 + '\'' +
                ", stopTime1='" + stopTime1 + '\'' +
                ", interval1=" + interval1 +
                '}';
    }
}
