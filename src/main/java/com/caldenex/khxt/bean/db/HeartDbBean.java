/*
 * Carries one heart-rate and blood-pressure reading with its date text, timestamp and user id. It
 * is filled by the seven-argument constructor or by setters, and the getters return each value
 * unchanged.
 */
package com.caldenex.khxt.bean.db;

import java.io.Serializable;

public class HeartDbBean implements Serializable {

    /**
     * Fixed serialization identifier; changing it stops earlier serialized copies from
     * deserializing.
     */
    private static final long serialVersionUID = -6860850712242281223L;


    private Long id;

    private String date; // 日期

    private long dateStr;

    private int HeartInfoHR; // 心率

    private int HeartInfoSBP; // 收缩压

    private int HeartInfoDBP; // 舒张压

    private String uId;

    /**
     * Takes SBP before DBP, the reverse of the EcgDbBean constructor, so (…, 75, 130, 85) stores
     * HR 75, SBP 130 and DBP 85.
     */
    public HeartDbBean(Long id, String uId, String date, long dateStr,
                       int HeartInfoHR, int HeartInfoSBP, int HeartInfoDBP) {
        this.id = id;
        this.uId = uId;
        this.date = date;
        this.dateStr = dateStr;
        this.HeartInfoHR = HeartInfoHR;
        this.HeartInfoSBP = HeartInfoSBP;
        this.HeartInfoDBP = HeartInfoDBP;
    }

    public HeartDbBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * getuId/setuId and the getUId/setUId pair below all read and write this one uId field.
     */
    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getHeartInfoHR() {
        return this.HeartInfoHR;
    }

    public void setHeartInfoHR(int HeartInfoHR) {
        this.HeartInfoHR = HeartInfoHR;
    }

    public int getHeartInfoSBP() {
        return this.HeartInfoSBP;
    }

    public void setHeartInfoSBP(int HeartInfoSBP) {
        this.HeartInfoSBP = HeartInfoSBP;
    }

    public int getHeartInfoDBP() {
        return this.HeartInfoDBP;
    }

    public void setHeartInfoDBP(int HeartInfoDBP) {
        this.HeartInfoDBP = HeartInfoDBP;
    }

    /**
     * dateStr is a long assigned independently of date, and nothing here keeps the two in
     * agreement.
     */
    public long getDateStr() {
        return this.dateStr;
    }

    public void setDateStr(long dateStr) {
        this.dateStr = dateStr;
    }

    public String getUId() {
        return this.uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }
}
