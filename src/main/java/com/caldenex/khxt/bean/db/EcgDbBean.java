/*
 * Holds one measurement record as plain serializable state. The full-argument constructor or the
 * setters fill it, and the getters and toString read it back. Nothing is computed or validated:
 * every accessor copies a value in or out unchanged. The isSuccess flag, the isUpload flag and the
 * uId field each have two sets of accessors over one shared field, so a value written through one
 * naming style is read back by the other.
 */
package com.caldenex.khxt.bean.db;

import java.io.Serializable;

public class EcgDbBean implements Serializable {


    /**
     * Fixed so that serialized copies stay readable after recompiling; changing it makes
     * previously serialized instances fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 4888574301963073485L;

    /**
     * Boxed so it can be null; the no-argument constructor leaves it null until setId or the full
     * constructor supplies a value.
     */
    private Long id;

    /**
     * The initializer matches the Java default, so the object starts at false unless the full
     * constructor passes true; isSuccess() and getIsSuccess() both read this field.
     */
    private boolean isSuccess = false; // false 失败 true成功

    private boolean isUpload = false; // false 未上传 true 已上传

    private String date; // 测试日期

    /**
     * Kept apart from date: no code here derives one from the other, so callers must set both to
     * keep them in step.
     */
    private long dateStr; // 测试日期时间戳

    private int HealthHrvIndex; // 心率变化index

    private int HealthFatigueIndex; // 疲劳指数index

    private int HealthLoadIndex; // 心脏负荷index

    private int HealthBodyIndex; // 自主神经调节功能指数

    private int HealtHeartIndex; // 心脏负荷

    private int EcgBeanHR; // 心率

    private int EcgBeanDBP; // 舒张压

    private int EcgBeanSBP; // 收缩压

    /**
     * Stored as one string and printed whole by toString, so log output grows with the length of
     * this data; the same holds for ppgData.
     */
    private String ecgData; // 心电数据

    private double EcgBeanData; // 血氧 数据

    private String ppgData; // 脉率波形数据

    private boolean EcgBeanOff; // 是否有测量指夹取下的信号

    private boolean EcgBeanGuide; // 是否有测量指夹插入的信号

    private int healthId;

    private String uId;

    public EcgDbBean() {
    }

    /**
     * Parameter order differs from field order: the pressures arrive DBP then SBP, and the five
     * health indices come after the two clip flags. A call like (…, 72, 80, 120, …) stores HR 72,
     * DBP 80 and SBP 120. Swapping two int arguments still compiles and silently stores them in
     * the wrong fields.
     */
    public EcgDbBean(Long id, String uId, boolean isSuccess, String date, long dateStr,
                     int EcgBeanHR, int EcgBeanDBP, int EcgBeanSBP, double EcgBeanData,
                     boolean EcgBeanOff, boolean EcgBeanGuide, int HealthHrvIndex,
                     int HealthFatigueIndex, int HealthLoadIndex, int HealthBodyIndex,
                     int HealtHeartIndex, String ecgData, String ppgData, int healthId,
                     boolean isUpload) {
        this.id = id;
        this.uId = uId;
        this.isSuccess = isSuccess;
        this.date = date;
        this.dateStr = dateStr;
        this.EcgBeanHR = EcgBeanHR;
        this.EcgBeanDBP = EcgBeanDBP;
        this.EcgBeanSBP = EcgBeanSBP;
        this.EcgBeanData = EcgBeanData;
        this.EcgBeanOff = EcgBeanOff;
        this.EcgBeanGuide = EcgBeanGuide;
        this.HealthHrvIndex = HealthHrvIndex;
        this.HealthFatigueIndex = HealthFatigueIndex;
        this.HealthLoadIndex = HealthLoadIndex;
        this.HealthBodyIndex = HealthBodyIndex;
        this.HealtHeartIndex = HealtHeartIndex;
        this.ecgData = ecgData;
        this.ppgData = ppgData;
        this.healthId = healthId;
        this.isUpload = isUpload;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Writes the same field as setIsSuccess, so setStatus(true) makes both isSuccess() and
     * getIsSuccess() return true.
     */
    public void setStatus(boolean success) {
        isSuccess = success;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * uId is never checked, so a null or empty value is stored and returned exactly as given.
     */
    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public long getDateStr() {
        return dateStr;
    }

    public void setDateStr(long dateStr) {
        this.dateStr = dateStr;
    }

    public int getEcgBeanHR() {


        return this.EcgBeanHR;

    }

    public void setEcgBeanHR(int EcgBeanHR) {
        this.EcgBeanHR = EcgBeanHR;
    }

    public int getEcgBeanDBP() {

        return this.EcgBeanDBP;

    }

    public void setEcgBeanDBP(int EcgBeanDBP) {
        this.EcgBeanDBP = EcgBeanDBP;
    }

    public int getEcgBeanSBP() {

        return this.EcgBeanSBP;

    }

    public void setEcgBeanSBP(int EcgBeanSBP) {
        this.EcgBeanSBP = EcgBeanSBP;
    }

    public double getEcgBeanData() {
        return this.EcgBeanData;
    }

    public void setEcgBeanData(double EcgBeanData) {
        this.EcgBeanData = EcgBeanData;
    }

    /**
     * Named with get rather than is, unlike isSuccess(), so getEcgBeanOff and getEcgBeanGuide are
     * the only readers of these two flags.
     */
    public boolean getEcgBeanOff() {
        return this.EcgBeanOff;
    }

    public void setEcgBeanOff(boolean EcgBeanOff) {
        this.EcgBeanOff = EcgBeanOff;
    }

    public boolean getEcgBeanGuide() {
        return this.EcgBeanGuide;
    }

    public void setEcgBeanGuide(boolean EcgBeanGuide) {
        this.EcgBeanGuide = EcgBeanGuide;
    }

    public int getHealthHrvIndex() {
        return this.HealthHrvIndex;
    }

    public void setHealthHrvIndex(int HealthHrvIndex) {
        this.HealthHrvIndex = HealthHrvIndex;
    }

    public int getHealthFatigueIndex() {
        return this.HealthFatigueIndex;
    }

    public void setHealthFatigueIndex(int HealthFatigueIndex) {
        this.HealthFatigueIndex = HealthFatigueIndex;
    }

    public int getHealthLoadIndex() {
        return this.HealthLoadIndex;
    }

    public void setHealthLoadIndex(int HealthLoadIndex) {
        this.HealthLoadIndex = HealthLoadIndex;
    }

    public int getHealthBodyIndex() {
        return this.HealthBodyIndex;
    }

    public void setHealthBodyIndex(int HealthBodyIndex) {
        this.HealthBodyIndex = HealthBodyIndex;
    }

    public int getHealtHeartIndex() {
        return this.HealtHeartIndex;
    }

    public void setHealtHeartIndex(int HealtHeartIndex) {
        this.HealtHeartIndex = HealtHeartIndex;
    }

    public String getEcgData() {
        return this.ecgData;
    }

    public void setEcgData(String ecgData) {
        this.ecgData = ecgData;
    }

    public String getPpgData() {
        return this.ppgData;
    }

    public void setPpgData(String ppgData) {
        this.ppgData = ppgData;
    }

    public boolean getIsSuccess() {
        return this.isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getHealthId() {
        return healthId;
    }

    public void setHealthId(int healthId) {
        this.healthId = healthId;
    }


    /**
     * Reads the same field as getIsUpload, and setUpload and setIsUpload both assign it, so the
     * two naming styles never disagree.
     */
    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }


    public boolean getIsUpload() {
        return this.isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * Concatenates every field. A null string prints as null, and date, ecgData and ppgData are
     * wrapped in single quotes while numbers and flags are not.
     */
    @Override
    public String toString() {
        return "EcgDbBean{" +
                "id=" + id +
                "uId=" + uId +
                ", isSuccess=" + isSuccess +
                ", date='" + date + '\'' +
                ", dateStr=" + dateStr +
                ", EcgBeanHR=" + EcgBeanHR +
                ", EcgBeanDBP=" + EcgBeanDBP +
                ", EcgBeanSBP=" + EcgBeanSBP +
                ", EcgBeanData=" + EcgBeanData +
                ", EcgBeanOff=" + EcgBeanOff +
                ", EcgBeanGuide=" + EcgBeanGuide +
                ", HealthHrvIndex=" + HealthHrvIndex +
                ", HealthFatigueIndex=" + HealthFatigueIndex +
                ", HealthLoadIndex=" + HealthLoadIndex +
                ", HealthBodyIndex=" + HealthBodyIndex +
                ", HealtHeartIndex=" + HealtHeartIndex +
                ", ecgData='" + ecgData + '\'' +
                ", ppgData='" + ppgData + '\'' +
                ", healthId=" + healthId +
                ", isUpload=" + isUpload +
                '}';
    }

    /**
     * Returns exactly what getuId returns; the two pairs differ only in the capitalisation of
     * their names.
     */
    public String getUId() {
        return this.uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }
}
