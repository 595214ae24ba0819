// Stand-in for the bracelet SDK's OffLineEcgInfo (no device here): an ECG record the band measured and stored on its own.
package com.melrenia.zhbraceletsdk.bean;

import java.util.List;

public class OffLineEcgInfo {
    private String offLineEcgDate;
    private List<Double> offLineEcgData;
    private int offLineEcgHR;
    private int offLineEcgSBP;
    private int offLineEcgDBP;
    private int offLineHealthHrvIndex;
    private int offLineHealthFatigueIndex;
    private int offLineHealthLoadIndex;
    private int offLineHealthBodyIndex;
    private int offLineHealtHeartIndex;

    public OffLineEcgInfo(String offLineEcgDate, List<Double> offLineEcgData, int offLineEcgHR, int offLineEcgSBP, int offLineEcgDBP,
                          int offLineHealthHrvIndex, int offLineHealthFatigueIndex, int offLineHealthLoadIndex,
                          int offLineHealthBodyIndex, int offLineHealtHeartIndex) {
        this.offLineEcgDate = offLineEcgDate;
        this.offLineEcgData = offLineEcgData;
        this.offLineEcgHR = offLineEcgHR;
        this.offLineEcgSBP = offLineEcgSBP;
        this.offLineEcgDBP = offLineEcgDBP;
        this.offLineHealthHrvIndex = offLineHealthHrvIndex;
        this.offLineHealthFatigueIndex = offLineHealthFatigueIndex;
        this.offLineHealthLoadIndex = offLineHealthLoadIndex;
        this.offLineHealthBodyIndex = offLineHealthBodyIndex;
        this.offLineHealtHeartIndex = offLineHealtHeartIndex;
    }

    public String getOffLineEcgDate() {
        return offLineEcgDate;
    }

    public List<Double> getOffLineEcgData() {
        return offLineEcgData;
    }

    public int getOffLineEcgHR() {
        return offLineEcgHR;
    }

    public int getOffLineEcgSBP() {
        return offLineEcgSBP;
    }

    public int getOffLineEcgDBP() {
        return offLineEcgDBP;
    }

    public int getOffLineHealthHrvIndex() {
        return offLineHealthHrvIndex;
    }

    public int getOffLineHealthFatigueIndex() {
        return offLineHealthFatigueIndex;
    }

    public int getOffLineHealthLoadIndex() {
        return offLineHealthLoadIndex;
    }

    public int getOffLineHealthBodyIndex() {
        return offLineHealthBodyIndex;
    }

    public int getOffLineHealtHeartIndex() {
        return offLineHealtHeartIndex;
    }
}
