// Stand-in for the bracelet SDK's PoHeartInfo (no device here): one day's 24 hourly heart rates with day and sleep statistics.
package com.melrenia.zhbraceletsdk.bean;

import java.util.List;

public class PoHeartInfo {
    private String poHeartDate;
    private List<Integer> poHeartData;
    private int poHeartDayAvg;
    private int poHeartDayMax;
    private int poHeartDayMin;
    private int poHeartSleepAvg;
    private int poHeartSleepMax;
    private int poHeartSleepMin;
    private int poHeartRecent;

    public PoHeartInfo(String poHeartDate, List<Integer> poHeartData, int poHeartDayAvg, int poHeartDayMax, int poHeartDayMin,
                       int poHeartSleepAvg, int poHeartSleepMax, int poHeartSleepMin, int poHeartRecent) {
        this.poHeartDate = poHeartDate;
        this.poHeartData = poHeartData;
        this.poHeartDayAvg = poHeartDayAvg;
        this.poHeartDayMax = poHeartDayMax;
        this.poHeartDayMin = poHeartDayMin;
        this.poHeartSleepAvg = poHeartSleepAvg;
        this.poHeartSleepMax = poHeartSleepMax;
        this.poHeartSleepMin = poHeartSleepMin;
        this.poHeartRecent = poHeartRecent;
    }

    public String getPoHeartDate() {
        return poHeartDate;
    }

    public List<Integer> getPoHeartData() {
        return poHeartData;
    }

    public int getPoHeartDayAvg() {
        return poHeartDayAvg;
    }

    public int getPoHeartDayMax() {
        return poHeartDayMax;
    }

    public int getPoHeartDayMin() {
        return poHeartDayMin;
    }

    public int getPoHeartSleepAvg() {
        return poHeartSleepAvg;
    }

    public int getPoHeartSleepMax() {
        return poHeartSleepMax;
    }

    public int getPoHeartSleepMin() {
        return poHeartSleepMin;
    }

    public int getPoHeartRecent() {
        return poHeartRecent;
    }
}
