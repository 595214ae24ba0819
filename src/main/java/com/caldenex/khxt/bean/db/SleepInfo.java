/*
 * Keeps one sleep record per date for a user: sleep and wake times, deep, light and awake amounts,
 * a total, a completion rate, a JSON string of time points, a timestamp and an upload flag. The
 * thirteen-argument constructor or the setters fill it, and the getters hand values back
 * unchanged. total is stored as passed and is not summed here from deep, light and stayup.
 */
package com.caldenex.khxt.bean.db;

import java.io.Serializable;
import java.util.List;

public class SleepInfo implements Serializable {


    /**
     * Constant serialization identifier; altering it breaks the reading of earlier serialized
     * copies.
     */
    private static final long serialVersionUID = -3792632974469493958L;

    private Long id;

    private String uId;

    private String date; // 日期

    private int sleep; // 睡觉时间

    private int deep; // 深睡

    private int light; // 浅睡

    private int stayup; // 清醒时

    private int waking; // 睡醒时间

    private String sleepDataJson; // 睡眠时间点json字符串

    private int total; // 睡眠总时间

    private int compRate; // 达成率

    private long dateStr; // 日期时间戳

    private boolean isUpload = false;

    /**
     * Neither constructor sets it. If it is non-null when the object is serialized, the list and
     * its elements must be serializable, or writeObject throws NotSerializableException.
     */
    private List<Object> sleepDataList;

    public SleepInfo() {
    }

    /**
     * After sleepDataJson the order is dateStr, total, compRate, unlike the field order total,
     * compRate, dateStr. An int in the dateStr slot still compiles by widening to long, so a
     * misordered call can store values in the wrong fields without any error.
     */
    public SleepInfo(Long id, String uId, String date, int sleep, int deep, int light,
                     int stayup, int waking, String sleepDataJson, long dateStr,
                     int total, int compRate, boolean isUpload) {
        this.id = id;
        this.uId = uId;
        this.date = date;
        this.sleep = sleep;
        this.deep = deep;
        this.light = light;
        this.stayup = stayup;
        this.waking = waking;
        this.sleepDataJson = sleepDataJson;
        this.dateStr = dateStr;
        this.total = total;
        this.compRate = compRate;
        this.isUpload = isUpload;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    /**
     * getuId/setuId and getUId/setUId near the end of the class both use this single uId field.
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

    public int getSleep() {
        return this.sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    public int getDeep() {
        return this.deep;
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    public int getLight() {
        return this.light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public int getStayup() {
        return this.stayup;
    }

    public void setStayup(int stayup) {
        this.stayup = stayup;
    }

    public int getWaking() {
        return this.waking;
    }

    public void setWaking(int waking) {
        this.waking = waking;
    }

    public String getSleepDataJson() {
        return this.sleepDataJson;
    }

    public void setSleepDataJson(String sleepDataJson) {
        this.sleepDataJson = sleepDataJson;
    }

    public long getDateStr() {
        return this.dateStr;
    }

    public void setDateStr(long dateStr) {
        this.dateStr = dateStr;
    }


    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    public int getCompRate() {
        return this.compRate;
    }

    public void setCompRate(int compRate) {
        this.compRate = compRate;
    }

    public boolean getIsUpload() {
        return this.isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public String getUId() {
        return this.uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    /**
     * Omits id, isUpload and sleepDataList, and wraps uId, date and sleepDataJson in single quotes
     * while the ints and the timestamp print bare.
     */
    @Override
    public String toString() {
        return "SleepInfo{" +
                ", uId='" + uId + '\'' +
                ", date='" + date + '\'' +
                ", sleep=" + sleep +
                ", deep=" + deep +
                ", light=" + light +
                ", stayup=" + stayup +
                ", waking=" + waking +
                ", sleepDataJson='" + sleepDataJson + '\'' +
                ", dateStr=" + dateStr +
                ", total=" + total +
                ", compRate=" + compRate +
                '}';
    }
}
