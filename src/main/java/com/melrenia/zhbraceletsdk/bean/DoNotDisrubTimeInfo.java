/*
 * Holds a do-not-disturb window as separate start and end hour and minute fields, with plain
 * getters and setters and a toString that prints all four values.
 */
package com.melrenia.zhbraceletsdk.bean;

/**
 * Describe: 免打扰时间段
 */
public class DoNotDisrubTimeInfo {
    private int DoNotDisrubStartHour;
    private int DoNotDisrubStartMin;
    private int DoNotDisrubEndHour;
    private int DoNotDisrubEndMin;

    /**
     * Leaves all four fields at 0 until the setters are called.
     */
    public DoNotDisrubTimeInfo() {
    }

    /**
     * Routes each argument through its setter without range checks, so an hour of 25, or an end
     * earlier than the start, is stored exactly as given.
     */
    public DoNotDisrubTimeInfo(int DoNotDisrubStartHour, int DoNotDisrubStartMin, int DoNotDisrubEndHour, int DoNotDisrubEndMin) {
        this.setDoNotDisrubStartHour(DoNotDisrubStartHour);
        this.setDoNotDisrubStartMin(DoNotDisrubStartMin);
        this.setDoNotDisrubEndHour(DoNotDisrubEndHour);
        this.setDoNotDisrubEndMin(DoNotDisrubEndMin);
    }

    public int getDoNotDisrubEndHour() {
        return DoNotDisrubEndHour;
    }

    public int getDoNotDisrubEndMin() {
        return DoNotDisrubEndMin;
    }

    public int getDoNotDisrubStartHour() {
        return DoNotDisrubStartHour;
    }

    public int getDoNotDisrubStartMin() {
        return DoNotDisrubStartMin;
    }

    public void setDoNotDisrubEndHour(int DoNotDisrubEndHour) {
        this.DoNotDisrubEndHour = DoNotDisrubEndHour;
    }

    public void setDoNotDisrubEndMin(int DoNotDisrubEndMin) {
        this.DoNotDisrubEndMin = DoNotDisrubEndMin;
    }

    public void setDoNotDisrubStartHour(int DoNotDisrubStartHour) {
        this.DoNotDisrubStartHour = DoNotDisrubStartHour;
    }

    public void setDoNotDisrubStartMin(int DoNotDisrubStartMin) {
        this.DoNotDisrubStartMin = DoNotDisrubStartMin;
    }

    @Override
    public String toString() {
        // Prints the fields under their declared names, for example
        // DoNotDisrubTimeInfo{DoNotDisrubStartHour=22, DoNotDisrubStartMin=0,
        // DoNotDisrubEndHour=7, DoNotDisrubEndMin=30}.
        return "DoNotDisrubTimeInfo{" +
                "DoNotDisrubStartHour=" + DoNotDisrubStartHour +
                ", DoNotDisrubStartMin=" + DoNotDisrubStartMin +
                ", DoNotDisrubEndHour=" + DoNotDisrubEndHour +
                ", DoNotDisrubEndMin=" + DoNotDisrubEndMin +
                '}';
    }
}
