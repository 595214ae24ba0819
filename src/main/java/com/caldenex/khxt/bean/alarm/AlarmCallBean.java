/*
 * Pairs a phone number string with two flags: whether to call it and whether to send it a text.
 * The only constructor sets all three fields, so the false initializers are always overwritten;
 * the setters change each part later.
 */
package com.caldenex.khxt.bean.alarm;

import java.io.Serializable;

/**
 * 提示方式 和 是否选择
 */

public class AlarmCallBean implements Serializable {


    private String alarmCall;
    private  boolean isTel=false;
    private  boolean isMsg=false;


    public AlarmCallBean(String phone,boolean isTel,boolean isMsg){
        this.alarmCall=phone;
        this.isTel=isTel;
        this.isMsg=isMsg;
    }

    public String getAlarmCall() {
        return alarmCall;
    }

    public void setAlarmCall(String alarmCall) {
        this.alarmCall = alarmCall;
    }

    public boolean isTel() {
        return isTel;
    }

    public void setTel(boolean tel) {
        isTel = tel;
    }

    public boolean isMsg() {
        return isMsg;
    }

    public void setMsg(boolean msg) {
        isMsg = msg;
    }
}
