/*
 * Carries the periods chosen so far, plus the window for the next one, as a single Serializable
 * value, so the whole set travels together, for example in an Intent extra.
 */
package com.caldenex.khxt.bean.alarm;

import java.io.Serializable;
import java.util.List;

/**
 * All periods being set in the no-activity wizard, with the bounds (minutes since midnight) for the next choice.
 */
public class NobodyAddAllBean implements Serializable {

    /**
     * Serialising this bean also serialises each NoBodyAddBean in the list, which fails unless
     * that type is Serializable too.
     */
    private List<NoBodyAddBean> data;
    /**
     * Both bounds stay 0 until they are set.
     */
    private int minTime;
    private int maxTime;

    public List<NoBodyAddBean> getData() {
        return data;
    }

    public void setData(List<NoBodyAddBean> data) {
        this.data = data;
    }

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }
}
