/*
 * Holds the one-key call settings for a host: five numbered phone slots plus a record id, host id
 * and int status. Each slot is a number string with a call flag and a text-message flag. The slots
 * are separate fields rather than a list, so code that walks them must name each of the five, and
 * adding a slot means a new field trio with six accessors. Nothing ties a flag to its number, so a
 * flag can be true while the number is null.
 */
package com.caldenex.khxt.bean.alarm;

import java.io.Serializable;

/**
 * 一键呼叫设置
 */

public class AlarmPhoneBean implements Serializable {

    /**
     * alarm_phone_id : 1
     * alarm_phone_hostid : H201510010001
     * alarm_phone_num1_tel : true
     * alarm_phone_num1_msg : false
     * alarm_phone_num2_tel : false
     * alarm_phone_num2_msg : true
     * alarm_status_phone : 1
     */

    private int alarm_phone_id;
    /**
     * Text id of the host this record belongs to; stored and returned unchanged.
     */
    private String alarm_phone_hostid;
    private String alarm_phone_num1;//电话号码1
    /**
     * Boolean flags default to false, so an unset flag reads the same as one explicitly turned
     * off.
     */
    private boolean alarm_phone_num1_tel;//电话号码1是否打电话
    private boolean alarm_phone_num1_msg;//电话号码1是否发短信
    private String alarm_phone_num2;//电话号码2
    private boolean alarm_phone_num2_tel;//电话号码2是否打电话
    private boolean alarm_phone_num2_msg;//电话号码2是否发短信
    private String alarm_phone_num3;//电话号码3
    private boolean alarm_phone_num3_tel;//电话号码3是否打电话
    private boolean alarm_phone_num3_msg;//电话号码3是否发短信
    private String alarm_phone_num4;//电话号码4
    private boolean alarm_phone_num4_tel;//电话号码4是否打电话
    private boolean alarm_phone_num4_msg;//电话号码4是否发短信
    private String alarm_phone_num5;//电话号码5
    private boolean alarm_phone_num5_tel;//电话号码5是否打电话
    private boolean alarm_phone_num5_msg;//电话号码5是否发短信
    /**
     * Int status with no allowed values enforced here; the sample shows 1, and an unset value
     * reads 0.
     */
    private int alarm_status_phone;//电话状态


    public int getAlarm_phone_id() {
        return alarm_phone_id;
    }

    public void setAlarm_phone_id(int alarm_phone_id) {
        this.alarm_phone_id = alarm_phone_id;
    }

    public String getAlarm_phone_hostid() {
        return alarm_phone_hostid;
    }

    public void setAlarm_phone_hostid(String alarm_phone_hostid) {
        this.alarm_phone_hostid = alarm_phone_hostid;
    }

    /**
     * Returns null when never set, while the two flags for this slot read false in that case.
     */
    public String getAlarm_phone_num1() {
        return alarm_phone_num1;
    }

    public void setAlarm_phone_num1(String alarm_phone_num1) {
        this.alarm_phone_num1 = alarm_phone_num1;
    }

    /**
     * Boolean getters use the is prefix, so JavaBean introspection sees a property named
     * alarm_phone_num1_tel, and the same pattern holds for every slot's flags.
     */
    public boolean isAlarm_phone_num1_tel() {
        return alarm_phone_num1_tel;
    }

    public void setAlarm_phone_num1_tel(boolean alarm_phone_num1_tel) {
        this.alarm_phone_num1_tel = alarm_phone_num1_tel;
    }

    public boolean isAlarm_phone_num1_msg() {
        return alarm_phone_num1_msg;
    }

    public void setAlarm_phone_num1_msg(boolean alarm_phone_num1_msg) {
        this.alarm_phone_num1_msg = alarm_phone_num1_msg;
    }

    public String getAlarm_phone_num2() {
        return alarm_phone_num2;
    }

    public void setAlarm_phone_num2(String alarm_phone_num2) {
        this.alarm_phone_num2 = alarm_phone_num2;
    }

    public boolean isAlarm_phone_num2_tel() {
        return alarm_phone_num2_tel;
    }

    public void setAlarm_phone_num2_tel(boolean alarm_phone_num2_tel) {
        this.alarm_phone_num2_tel = alarm_phone_num2_tel;
    }

    public boolean isAlarm_phone_num2_msg() {
        return alarm_phone_num2_msg;
    }

    public void setAlarm_phone_num2_msg(boolean alarm_phone_num2_msg) {
        this.alarm_phone_num2_msg = alarm_phone_num2_msg;
    }

    public String getAlarm_phone_num3() {
        return alarm_phone_num3;
    }

    public void setAlarm_phone_num3(String alarm_phone_num3) {
        this.alarm_phone_num3 = alarm_phone_num3;
    }

    public boolean isAlarm_phone_num3_tel() {
        return alarm_phone_num3_tel;
    }

    public void setAlarm_phone_num3_tel(boolean alarm_phone_num3_tel) {
        this.alarm_phone_num3_tel = alarm_phone_num3_tel;
    }

    public boolean isAlarm_phone_num3_msg() {
        return alarm_phone_num3_msg;
    }

    public void setAlarm_phone_num3_msg(boolean alarm_phone_num3_msg) {
        this.alarm_phone_num3_msg = alarm_phone_num3_msg;
    }


    /**
     * Slots four and five follow the same number, call flag and text flag pattern as slots one to
     * three, with no shared helper between them.
     */
    public String getAlarm_phone_num4() {
        return alarm_phone_num4;
    }

    public void setAlarm_phone_num4(String alarm_phone_num4) {
        this.alarm_phone_num4 = alarm_phone_num4;
    }

    public boolean isAlarm_phone_num4_tel() {
        return alarm_phone_num4_tel;
    }

    public void setAlarm_phone_num4_tel(boolean alarm_phone_num4_tel) {
        this.alarm_phone_num4_tel = alarm_phone_num4_tel;
    }

    public boolean isAlarm_phone_num4_msg() {
        return alarm_phone_num4_msg;
    }

    public void setAlarm_phone_num4_msg(boolean alarm_phone_num4_msg) {
        this.alarm_phone_num4_msg = alarm_phone_num4_msg;
    }

    public String getAlarm_phone_num5() {
        return alarm_phone_num5;
    }

    public void setAlarm_phone_num5(String alarm_phone_num5) {
        this.alarm_phone_num5 = alarm_phone_num5;
    }

    public boolean isAlarm_phone_num5_tel() {
        return alarm_phone_num5_tel;
    }

    public void setAlarm_phone_num5_tel(boolean alarm_phone_num5_tel) {
        this.alarm_phone_num5_tel = alarm_phone_num5_tel;
    }

    public boolean isAlarm_phone_num5_msg() {
        return alarm_phone_num5_msg;
    }

    public void setAlarm_phone_num5_msg(boolean alarm_phone_num5_msg) {
        this.alarm_phone_num5_msg = alarm_phone_num5_msg;
    }

    /**
     * Plain read of the status int; nothing in this class changes it when slot numbers or flags
     * change.
     */
    public int getAlarm_status_phone() {
        return alarm_status_phone;
    }

    public void setAlarm_status_phone(int alarm_status_phone) {
        this.alarm_status_phone = alarm_status_phone;
    }



}
