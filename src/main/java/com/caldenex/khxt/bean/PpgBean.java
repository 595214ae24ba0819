/*
 * Wraps one double sample; the constructor stores its argument through setEcgBeanData, so the
 * value passed in is read back with getEcgBeanData.
 */
package com.caldenex.khxt.bean;

import java.io.Serializable;

public class PpgBean implements Serializable {
    private double   EcgBeanData;


    public double getEcgBeanData() {
        return EcgBeanData;
    }

    public void setEcgBeanData(double ecgBeanData) {
        EcgBeanData = ecgBeanData;
    }

    public PpgBean(double PpgBeanData) {

        this.setEcgBeanData(PpgBeanData);

    }

}
