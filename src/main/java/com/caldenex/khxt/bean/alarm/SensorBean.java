/*
 * Holds one detector record: id, host id, address code, and raw sector name, model and code
 * strings. The getters for sector name and model do not return the stored codes. They pass them
 * through private switch tables that turn a two-character code into a Chinese label, while
 * toString prints the raw codes, so each setter stores a code and the matching getter returns a
 * label.
 */
package com.caldenex.khxt.bean.alarm;

import java.io.Serializable;

/**
 * 探测器实体类
 */

public class SensorBean implements Serializable {

    /**
     * sensor_id : 1
     * sensor_hostid : H201510010001
     * sensor_address_code : AC0001
     * sensor_sector_name : 01
     * sensor_sector_model: 01
     * sensor_sector_code : SC0001
     */


    private int sensor_id;
    private String sensor_hostid;
    private String sensor_address_code;
    private String sensor_sector_name;
    private String sensor_sector_model;
    private String sensor_sector_code;

    public int getSensor_id() {
        return sensor_id;
    }

    public void setSensor_id(int sensor_id) {
        this.sensor_id = sensor_id;
    }

    public String getSensor_hostid() {
        return sensor_hostid;
    }

    public void setSensor_hostid(String sensor_hostid) {
        this.sensor_hostid = sensor_hostid;
    }

    public String getSensor_address_code() {
        return sensor_address_code;
    }

    public void setSensor_address_code(String sensor_address_code) {
        this.sensor_address_code = sensor_address_code;
    }

    /**
     * Translates on every call; a null stored name throws NullPointerException inside the
     * translation because it calls trim.
     */
    public String getSensor_sector_name() {
        return translateSectorName(sensor_sector_name);
    }

    /**
     * Expects the raw code, not a label: storing what the getter returned, such as "客厅", keeps
     * text that matches no case, so the next get returns an empty string.
     */
    public void setSensor_sector_name(String sensor_sector_name) {
        this.sensor_sector_name = sensor_sector_name;
    }


    public String getSensor_sector_model() {
        return translateSectorModel(sensor_sector_model);
    }

    public void setSensor_sector_model(String sensor_sector_model) {
        this.sensor_sector_model = sensor_sector_model;
    }

    public String getSensor_sector_code() {
        return sensor_sector_code;
    }

    public void setSensor_sector_code(String sensor_sector_code) {
        this.sensor_sector_code = sensor_sector_code;
    }

    /**
     * 探测器区域名称转换
     */
    private String translateSectorName(String sectorName) {
        // The empty string is the result for any code outside the cases.
        String name="";
        // Trims first, so " 04 " becomes "04" and yields "客厅"; matching is case-sensitive, so "0a"
        // yields an empty string while "0A" yields "烟雾报警".
        switch (sectorName.trim()){
            case "00":
                name="主卧";
                break;
            case "01":
                name="次卧1";
                break;
            case "02":
                name="次卧2";
                break;
            case "03":
                name="阳台1";
                break;
            case "04":
                name="客厅";
                break;
            case "05":
                name="卫生间1";
                break;
            case "06":
                name="卫生间2";
                break;
            case "07":
                name="厨房";
                break;
            case "08":
                name="餐厅";
                break;
            case "09":
                name="燃气泄露";
                break;
            case "0A":
                name="烟雾报警";
                break;
            case "0B":
                name="一氧化碳";
                break;
            case "0C":
                name="水浸报警";
                break;

        }

        return name;
    }

    /**
     * 探测器模式转换
     */
    private String translateSectorModel(String modle) {
        // Same shape as the name table: unknown codes such as "05" give an empty string.
        String name="";
        // Trims, then matches exactly; "02" gives "24小时有效", and a null model throws
        // NullPointerException here.
        switch (modle.trim()){
            case "00":
                name="在家布防有效";
                break;
            case "01":
                name="外出布防有效";
                break;
            case "02":
                name="24小时有效";
                break;
            case "03":
                name="关闭";
                break;
            case "04":
                name="门铃";
                break;
        }

        return name;
    }



    @Override
    public String toString() {
        // Prints the raw stored codes, not the translated labels the getters return.
        return "SensorBean{" +
                "sensor_id=" + sensor_id +
                ", sensor_hostid='" + sensor_hostid + '\'' +
                ", sensor_address_code='" + sensor_address_code + '\'' +
                ", sensor_sector_name='" + sensor_sector_name + '\'' +
                ", sensor_sector_model='" + sensor_sector_model + '\'' +
                ", sensor_sector_code='" + sensor_sector_code + '\'' +
                '}';
    }
}
