/*
 * Holds activity totals for one date and user: calorie and distance as floats, steps, target and
 * progress as ints, a JSON string of hourly steps and a list of strings. The eleven-argument
 * constructor or the setters fill it, and the getters return values unchanged. compRate is stored
 * as given and is not computed here from motionStep and motionTar.
 */
package com.caldenex.khxt.bean.db;

import java.io.Serializable;
import java.util.List;

public class MotionInfo implements Serializable {

    /**
     * Kept constant so stored serialized objects still load after the class is recompiled.
     */
    private static final long serialVersionUID = 2823950425142186079L;

    private Long id;

    private String motionDate; // 日期

    private String uId;

    private float motionCalorie; // 卡路里

    private float motionDiatance; // 公里

    private int motionStep; // 步数

    /**
     * Kept as raw text; no parsing happens in this class, so motionData is not filled from it
     * automatically.
     */
    private String motionJsonString; // 每小时得到的步数  json字符串

    private long dateStr; //日期时间戳

    private int compRate; // 进度

    private int motionTar; //目标

    /**
     * Explicitly false, the same as the Java default; only the full constructor or setIsUpload
     * changes it.
     */
    private boolean isUpload = false;

    /**
     * Not a constructor parameter, so it stays null until setMotionData. For Java serialization to
     * succeed, any non-null list passed in, and its elements, must be serializable.
     */
    private List<String> motionData;

    public MotionInfo() {
    }

    /**
     * Argument order follows the parameter list, not the field order: uId comes before motionDate,
     * and motionTar follows compRate.
     */
    public MotionInfo(Long id, String uId, String motionDate, float motionCalorie,
                      float motionDiatance, int motionStep, String motionJsonString,
                      long dateStr, int compRate, int motionTar, boolean isUpload) {
        this.id = id;
        this.uId = uId;
        this.motionDate = motionDate;
        this.motionCalorie = motionCalorie;
        this.motionDiatance = motionDiatance;
        this.motionStep = motionStep;
        this.motionJsonString = motionJsonString;
        this.dateStr = dateStr;
        this.compRate = compRate;
        this.motionTar = motionTar;
        this.isUpload = isUpload;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getMotionDate() {
        return this.motionDate;
    }

    public void setMotionDate(String motionDate) {
        this.motionDate = motionDate;
    }

    public float getMotionCalorie() {
        return this.motionCalorie;
    }

    public void setMotionCalorie(float motionCalorie) {
        this.motionCalorie = motionCalorie;
    }

    public float getMotionDiatance() {
        return this.motionDiatance;
    }

    public void setMotionDiatance(float motionDiatance) {
        this.motionDiatance = motionDiatance;
    }

    public int getMotionStep() {
        return this.motionStep;
    }

    public void setMotionStep(int motionStep) {
        this.motionStep = motionStep;
    }

    public String getMotionJsonString() {
        return this.motionJsonString;
    }

    public void setMotionJsonString(String motionJsonString) {
        this.motionJsonString = motionJsonString;
    }

    public long getDateStr() {
        return this.dateStr;
    }

    public void setDateStr(long dateStr) {
        this.dateStr = dateStr;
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

    /**
     * Returns the stored list reference itself, and the setter stores the caller's reference, so
     * later changes to that list are visible through this getter.
     */
    public List<String> getMotionData() {
        return motionData;
    }

    public void setMotionData(List<String> motionData) {
        this.motionData = motionData;
    }

    public int getMotionTar() {
        return motionTar;
    }

    public void setMotionTar(int motionTar) {
        this.motionTar = motionTar;
    }

    /**
     * Leaves out id, isUpload and motionData, so two objects that differ only in those fields
     * print identically.
     */
    @Override
    public String toString() {
        return "MotionInfo{" +
                "uId=" + uId +
                ", motionDate='" + motionDate + '\'' +
                ", motionCalorie=" + motionCalorie +
                ", motionDiatance=" + motionDiatance +
                ", motionStep=" + motionStep +
                ", motionJsonString='" + motionJsonString + '\'' +
                ", dateStr=" + dateStr +
                ", compRate=" + compRate +
                ", motionTar=" + motionTar +
                '}';
    }

    public String getUId() {
        return this.uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }
}
