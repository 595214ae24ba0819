/*
 * Wraps one display string, fixed at construction and returned unchanged by its getter.
 */
package com.caldenex.khxt.bean;

/**
 * One item of PickerScrollView.
 */
public class Pickers {

    private String showConetnt;

    public Pickers(String showConetnt) {
        this.showConetnt = showConetnt;
    }

    public String getShowConetnt() {
        return showConetnt;
    }
}
