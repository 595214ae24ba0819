// Stand-in for the bracelet SDK's MedicalInfo (no device here): medicine reminder — every period minutes between start and end.
package com.melrenia.zhbraceletsdk.bean;

public class MedicalInfo {
    private int medicalPeriod;
    private int medicalStartHour;
    private int medicalStartMin;
    private int medicalEndHour;
    private int medicalEndMin;
    private boolean medicalEnable;

    public int getMedicalPeriod() {
        return medicalPeriod;
    }

    public void setMedicalPeriod(int medicalPeriod) {
        this.medicalPeriod = medicalPeriod;
    }

    public int getMedicalStartHour() {
        return medicalStartHour;
    }

    public void setMedicalStartHour(int medicalStartHour) {
        this.medicalStartHour = medicalStartHour;
    }

    public int getMedicalStartMin() {
        return medicalStartMin;
    }

    public void setMedicalStartMin(int medicalStartMin) {
        this.medicalStartMin = medicalStartMin;
    }

    public int getMedicalEndHour() {
        return medicalEndHour;
    }

    public void setMedicalEndHour(int medicalEndHour) {
        this.medicalEndHour = medicalEndHour;
    }

    public int getMedicalEndMin() {
        return medicalEndMin;
    }

    public void setMedicalEndMin(int medicalEndMin) {
        this.medicalEndMin = medicalEndMin;
    }

    public boolean getMedicalEnable() {
        return medicalEnable;
    }

    public void setMedicalEnable(boolean medicalEnable) {
        this.medicalEnable = medicalEnable;
    }
}
