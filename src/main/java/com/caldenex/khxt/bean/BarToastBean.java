/*
 * Holds two texts set only by the constructor, with no setter to change them later.
 */
package com.caldenex.khxt.bean;

/**
 * Tip text of one bar: its time label and its count text.
 */
public class BarToastBean {

    private String time;
    private String count;

    public BarToastBean(String time, String count) {
        this.time = time;
        this.count = count;
    }
}
