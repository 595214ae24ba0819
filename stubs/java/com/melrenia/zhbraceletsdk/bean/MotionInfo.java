// Stand-in for the bracelet SDK's MotionInfo (no device here): one day's steps (24 hourly values), calories and distance.
// The hourly values are numbers in an untyped list (the app serialises it to "[0,120,...]" and hands it on as its own list).
package com.melrenia.zhbraceletsdk.bean;

import java.util.List;

public class MotionInfo {
    private String motionDate;
    private List motionData;
    private int motionStep;
    private float motionCalorie;
    private float motionDistance;

    public MotionInfo(String motionDate, List motionData, int motionStep, float motionCalorie, float motionDistance) {
        this.motionDate = motionDate;
        this.motionData = motionData;
        this.motionStep = motionStep;
        this.motionCalorie = motionCalorie;
        this.motionDistance = motionDistance;
    }

    public String getMotionDate() {
        return motionDate;
    }

    public List getMotionData() {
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
