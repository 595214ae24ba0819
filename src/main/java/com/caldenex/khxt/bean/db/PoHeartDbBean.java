/*
 * Stores pulse-rate summary values for a date: maximum, minimum and average during sleep and
 * during the day, one recent value, a data string, an upload flag and a user id. The
 * thirteen-argument constructor or the setters fill it, and the getters return each value
 * unchanged. No field is derived from another, so a caller that changes PoHeartData must update
 * the summary ints itself.
 */
package com.caldenex.khxt.bean.db;

import java.io.Serializable;

public class PoHeartDbBean implements Serializable {

    /**
     * Fixed identifier for Java serialization; changing it makes existing serialized copies
     * unreadable.
     */
    private static final long serialVersionUID = 628643913902523690L;

    private Long id;

    private String date; // 日期

    private long dateStr;

    private int PoHeartSleepMax; // 睡眠最大值

    private int PoHeartSleepMin; // 睡眠最小值

    /**
     * Stored as an int, so any fractional average must be converted by the caller before it
     * reaches the constructor or setter.
     */
    private int PoHeartSleepAvg; // 睡眠平均值

    private int PoHeartDayMax; // 白天最大值

    private int PoHeartDayMin; // 白天最小值

    private int PoHeartDayAvg; // 白天平均值

    private String PoHeartData; // 最近脉率数据

    /**
     * Declared after PoHeartData but passed before it in the full constructor.
     */
    private int PoHeartRecent;

    private boolean isUpload = false;

    private String uId;


    public PoHeartDbBean() {
    }

    /**
     * The sleep values come as max, min, avg, then the day values in the same order, so (…, 90,
     * 50, 65, 110, 60, 78, …) stores SleepMax 90, SleepMin 50, SleepAvg 65, DayMax 110, DayMin 60
     * and DayAvg 78. The next int is PoHeartRecent and the string after it is PoHeartData.
     */
    public PoHeartDbBean(Long id, String uId, String date, long dateStr,
                         int PoHeartSleepMax, int PoHeartSleepMin, int PoHeartSleepAvg,
                         int PoHeartDayMax, int PoHeartDayMin, int PoHeartDayAvg, int PoHeartRecent,
                         String PoHeartData, boolean isUpload) {
        this.id = id;
        this.uId = uId;
        this.date = date;
        this.dateStr = dateStr;
        this.PoHeartSleepMax = PoHeartSleepMax;
        this.PoHeartSleepMin = PoHeartSleepMin;
        this.PoHeartSleepAvg = PoHeartSleepAvg;
        this.PoHeartDayMax = PoHeartDayMax;
        this.PoHeartDayMin = PoHeartDayMin;
        this.PoHeartDayAvg = PoHeartDayAvg;
        this.PoHeartRecent = PoHeartRecent;
        this.PoHeartData = PoHeartData;
        this.isUpload = isUpload;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getDateStr() {
        return this.dateStr;
    }

    public void setDateStr(long dateStr) {
        this.dateStr = dateStr;
    }

    public int getPoHeartSleepMax() {
        return this.PoHeartSleepMax;
    }

    public void setPoHeartSleepMax(int PoHeartSleepMax) {
        this.PoHeartSleepMax = PoHeartSleepMax;
    }

    public int getPoHeartSleepMin() {
        return this.PoHeartSleepMin;
    }

    public void setPoHeartSleepMin(int PoHeartSleepMin) {
        this.PoHeartSleepMin = PoHeartSleepMin;
    }

    public int getPoHeartSleepAvg() {
        return this.PoHeartSleepAvg;
    }

    public void setPoHeartSleepAvg(int PoHeartSleepAvg) {
        this.PoHeartSleepAvg = PoHeartSleepAvg;
    }

    public int getPoHeartDayMax() {
        return PoHeartDayMax;
    }

    /**
     * From here the setters assign the capitalised field directly; the lower-case parameter name
     * keeps it from shadowing the field, so no this. prefix is needed.
     */
    public void setPoHeartDayMax(int poHeartDayMax) {
        PoHeartDayMax = poHeartDayMax;
    }

    public int getPoHeartDayMin() {
        return PoHeartDayMin;
    }

    public void setPoHeartDayMin(int poHeartDayMin) {
        PoHeartDayMin = poHeartDayMin;
    }

    public int getPoHeartDayAvg() {
        return PoHeartDayAvg;
    }

    public void setPoHeartDayAvg(int poHeartDayAvg) {
        PoHeartDayAvg = poHeartDayAvg;
    }

    public int getPoHeartRecent() {
        return PoHeartRecent;
    }

    public void setPoHeartRecent(int poHeartRecent) {
        PoHeartRecent = poHeartRecent;
    }

    public String getPoHeartData() {
        return PoHeartData;
    }

    public void setPoHeartData(String PoHeartData) {
        this.PoHeartData = PoHeartData;
    }

    /**
     * Unlike EcgDbBean, this class has no isUpload()/setUpload pair, so getIsUpload and
     * setIsUpload are the only accessors for the flag.
     */
    public boolean getIsUpload() {
        return this.isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * Leaves id and isUpload out of the text.
     */
    @Override
    public String toString() {
        return "PoHeartDbBean{" +
                ", uId=" + uId +
                ", date='" + date + '\'' +
                ", dateStr=" + dateStr +
                ", PoHeartSleepMax=" + PoHeartSleepMax +
                ", PoHeartSleepMin=" + PoHeartSleepMin +
                ", PoHeartSleepAvg=" + PoHeartSleepAvg +
                ", PoHeartDayMax=" + PoHeartDayMax +
                ", PoHeartDayMin=" + PoHeartDayMin +
                ", PoHeartDayAvg=" + PoHeartDayAvg +
                ", PoHeartRecent=" + PoHeartRecent +
                ", PoHeartData='" + PoHeartData + '\'' +
                '}';
    }

    /**
     * The only uId accessors in this class use the UId spelling; the getuId/setuId pair found in
     * the other beans does not exist here.
     */
    public String getUId() {
        return this.uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }
}
