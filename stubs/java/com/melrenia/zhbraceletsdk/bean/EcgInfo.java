// Stand-in for the bracelet SDK's EcgInfo (no device here): one packet of live ECG samples with the band's readings.
package com.melrenia.zhbraceletsdk.bean;

import java.util.List;

public class EcgInfo {
    private List<Double> ecgData;
    private int ecgHR;
    private int ecgSBP;
    private int ecgDBP;
    /** true = electrodes touched (contact OK). */
    private boolean ecgFallOff;
    private boolean guideOff;
    private int healthHrvIndex;
    private int healthFatigueIndex;
    private int healthLoadIndex;
    private int healthBodyIndex;
    private int healtHeartIndex;

    public EcgInfo(List<Double> ecgData, int ecgHR, int ecgSBP, int ecgDBP, boolean ecgFallOff, boolean guideOff,
                   int healthHrvIndex, int healthFatigueIndex, int healthLoadIndex, int healthBodyIndex, int healtHeartIndex) {
        this.ecgData = ecgData;
        this.ecgHR = ecgHR;
        this.ecgSBP = ecgSBP;
        this.ecgDBP = ecgDBP;
        this.ecgFallOff = ecgFallOff;
        this.guideOff = guideOff;
        this.healthHrvIndex = healthHrvIndex;
        this.healthFatigueIndex = healthFatigueIndex;
        this.healthLoadIndex = healthLoadIndex;
        this.healthBodyIndex = healthBodyIndex;
        this.healtHeartIndex = healtHeartIndex;
    }

    public List<Double> getEcgData() {
        return ecgData;
    }

    public int getEcgHR() {
        return ecgHR;
    }

    public int getEcgSBP() {
        return ecgSBP;
    }

    public int getEcgDBP() {
        return ecgDBP;
    }

    public boolean getEcgFallOff() {
        return ecgFallOff;
    }

    public boolean getGuideOff() {
        return guideOff;
    }

    public int getHealthHrvIndex() {
        return healthHrvIndex;
    }

    public int getHealthFatigueIndex() {
        return healthFatigueIndex;
    }

    public int getHealthLoadIndex() {
        return healthLoadIndex;
    }

    public int getHealthBodyIndex() {
        return healthBodyIndex;
    }

    public int getHealtHeartIndex() {
        return healtHeartIndex;
    }
}
