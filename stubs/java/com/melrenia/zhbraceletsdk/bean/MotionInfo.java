// Stand-in for the bracelet SDK's MotionInfo (no device here): one day's steps (24 hourly values), calories and distance.
package com.melrenia.zhbraceletsdk.bean;

import java.util.List;

public class MotionInfo {
    private String motionDate;
    private List<String> motionData;
    private int motionStep;
    private float motionCalorie;
    private float motionDistance;

    public MotionInfo(String motionDate, List<String> motionData, int motionStep, float motionCalorie, float motionDistance) {
        this.motionDate = motionDate;
        this.motionData = motionData;
        this.motionStep = motionStep;
        this.motionCalorie = motionCalorie;
        this.motionDistance = motionDistance;
    }

    public String getMotionDate() {
        return motionDate;
    }

    public List<String> getMotionData() {
        return motionData;
    }

    public int getMotionStep() {
        return motionStep;
    }

    public float getMotionCalorie() {
        return motionCalorie;
    }

    public float getMotionDistance() {
        return motionDistance;
    }
}
