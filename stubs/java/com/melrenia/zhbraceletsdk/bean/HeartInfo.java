// Stand-in for the bracelet SDK's HeartInfo (no device here): heart rate and blood pressure of a live measurement.
package com.melrenia.zhbraceletsdk.bean;

public class HeartInfo {
    private int heartInfoHR;
    private int heartInfoSBP;
    private int heartInfoDBP;

    public HeartInfo(int heartInfoHR, int heartInfoSBP, int heartInfoDBP) {
        this.heartInfoHR = heartInfoHR;
        this.heartInfoSBP = heartInfoSBP;
        this.heartInfoDBP = heartInfoDBP;
    }

    public int getHeartInfoHR() {
        return heartInfoHR;
    }

    public int getHeartInfoSBP() {
        return heartInfoSBP;
    }

    public int getHeartInfoDBP() {
        return heartInfoDBP;
    }
}
