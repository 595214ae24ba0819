/*
 * Holds one row purely as text: title, start, stop and interval are all strings, so nothing here
 * parses, checks or orders them, and the list shows whatever values it was given.
 */
package com.caldenex.khxt.bean.alarm;

/**
 * One row of the no-activity period list.
 */
public class NobodyTimeListBean {

    private String title;
    private String startTime;
    private String stopTime;
    /**
     * A string, not a number; any arithmetic on it needs parsing first.
     */
    private String interval;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }
}
