// Stand-in for the bracelet SDK's UserCalibration (no device here): the user's reference heart rate and blood pressure.
package com.melrenia.zhbraceletsdk.bean;

public class UserCalibration {
    private int heartRate;
    private int sbp;
    private int dbp;

    public UserCalibration(int heartRate, int sbp, int dbp) {
        this.heartRate = heartRate;
        this.sbp = sbp;
        this.dbp = dbp;
    }
}
