/*
 * Serializable holder for an unattended-monitoring alarm setting: a record id, a nobody alarm
 * status, a monitoring time and a monitoring status. Every field, including the id and both
 * statuses, is a String that is stored as given and is null until set.
 */
package com.caldenex.khxt.bean;

import java.io.Serializable;

/**
 * 无人告警时间
 */

public class NobodyActivityTimeBean implements Serializable {

    private String unmanned_surveillance_id;
    private String alarm_status_nobody;
    private String unmanned_surveillance_time;
    private String unmanned_surveillance_status;

    public String getUnmanned_surveillance_id() {
        return unmanned_surveillance_id;
    }

    public void setUnmanned_surveillance_id(String unmanned_surveillance_id) {
        this.unmanned_surveillance_id = unmanned_surveillance_id;
    }

    public String getUnmanned_surveillance_time() {
        return unmanned_surveillance_time;
    }

    /**
     * The time is text and is not parsed or checked for format here.
     */
    public void setUnmanned_surveillance_time(String unmanned_surveillance_time) {
        this.unmanned_surveillance_time = unmanned_surveillance_time;
    }

    public String getAlarm_status_nobody() {
        return alarm_status_nobody;
    }

    /**
     * This class does not map or validate the status values.
     */
    public void setAlarm_status_nobody(String alarm_status_nobody) {
        this.alarm_status_nobody = alarm_status_nobody;
    }

    public String getUnmanned_surveillance_status() {
        return unmanned_surveillance_status;
    }

    public void setUnmanned_surveillance_status(String unmanned_surveillance_status) {
        this.unmanned_surveillance_status = unmanned_surveillance_status;
    }
}
