// Stand-in for the bracelet SDK's AlarmInfo (no device here): one band alarm; data bit 0 = on, bits 1..7 = Monday..Sunday.
package com.melrenia.zhbraceletsdk.bean;

public class AlarmInfo {
    private int alarmId;
    private int alarmtHour;
    private int alarmtMin;
    private int alarmtData;

    public AlarmInfo() {
    }

    public AlarmInfo(int alarmtHour, int alarmtMin, int alarmtData) {
        this.alarmtHour = alarmtHour;
        this.alarmtMin = alarmtMin;
        this.alarmtData = alarmtData;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getAlarmtHour() {
        return alarmtHour;
    }

    public void setAlarmtHour(int alarmtHour) {
        this.alarmtHour = alarmtHour;
    }

    public int getAlarmtMin() {
        return alarmtMin;
    }

    public void setAlarmtMin(int alarmtMin) {
        this.alarmtMin = alarmtMin;
    }

    public int getAlarmtData() {
        return alarmtData;
    }

    public void setAlarmtData(int alarmtData) {
        this.alarmtData = alarmtData;
    }
}
