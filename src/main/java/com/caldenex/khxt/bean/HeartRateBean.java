/*
 * Serializable record of one day of heart rate data for a user. It holds the ids and date as text,
 * the raw data as one string, and the sleep average plus the all-day maximum, minimum and average
 * as ints. Values are stored as given with no checks, and toString prints every field.
 */
package com.caldenex.khxt.bean;

import java.io.Serializable;

public class HeartRateBean implements Serializable {

    /**
     * The ids are Strings here, unlike the int ids in the other beans, so they compare with equals
     * and not with ==.
     */
    private String heart_rate_id;
    private String heart_rate_userid;
    /**
     * The date is kept as text with no format check.
     */
    private String heart_rate_date;
    private String heart_rate_raw_data;
    /**
     * Ints default to 0, so an unset average reads as 0 and cannot be told apart from a real zero.
     */
    private int heart_rate_sleep_avg;
    /**
     * Nothing enforces min <= avg <= max; each setter writes only its own field.
     */
    private int heart_rate_allday_max;
    private int heart_rate_allday_min;
    private int heart_rate_allday_avg;

    public String getHeart_rate_id() {
        return heart_rate_id;
    }

    public void setHeart_rate_id(String heart_rate_id) {
        this.heart_rate_id = heart_rate_id;
    }

    public String getHeart_rate_userid() {
        return heart_rate_userid;
    }

    public void setHeart_rate_userid(String heart_rate_userid) {
        this.heart_rate_userid = heart_rate_userid;
    }

    public String getHeart_rate_date() {
        return heart_rate_date;
    }

    public void setHeart_rate_date(String heart_rate_date) {
        this.heart_rate_date = heart_rate_date;
    }

    public String getHeart_rate_raw_data() {
        return heart_rate_raw_data;
    }

    public void setHeart_rate_raw_data(String heart_rate_raw_data) {
        this.heart_rate_raw_data = heart_rate_raw_data;
    }

    public int getHeart_rate_sleep_avg() {
        return heart_rate_sleep_avg;
    }

    public void setHeart_rate_sleep_avg(int heart_rate_sleep_avg) {
        this.heart_rate_sleep_avg = heart_rate_sleep_avg;
    }

    public int getHeart_rate_allday_max() {
        return heart_rate_allday_max;
    }

    public void setHeart_rate_allday_max(int heart_rate_allday_max) {
        this.heart_rate_allday_max = heart_rate_allday_max;
    }

    public int getHeart_rate_allday_min() {
        return heart_rate_allday_min;
    }

    public void setHeart_rate_allday_min(int heart_rate_allday_min) {
        this.heart_rate_allday_min = heart_rate_allday_min;
    }

    public int getHeart_rate_allday_avg() {
        return heart_rate_allday_avg;
    }

    public void setHeart_rate_allday_avg(int heart_rate_allday_avg) {
        this.heart_rate_allday_avg = heart_rate_allday_avg;
    }

    @Override
    public String toString() {
        // Includes the whole raw data string, so the output grows with it; a null field prints as
        // null.
        return "HeartRateBean{" +
                "heart_rate_id='" + heart_rate_id + '\'' +
                ", heart_rate_userid='" + heart_rate_userid + '\'' +
                ", heart_rate_date='" + heart_rate_date + '\'' +
                ", heart_rate_raw_data='" + heart_rate_raw_data + '\'' +
                ", heart_rate_sleep_avg=" + heart_rate_sleep_avg +
                ", heart_rate_allday_max=" + heart_rate_allday_max +
                ", heart_rate_allday_min=" + heart_rate_allday_min +
                ", heart_rate_allday_avg=" + heart_rate_allday_avg +
                '}';
    }
}
