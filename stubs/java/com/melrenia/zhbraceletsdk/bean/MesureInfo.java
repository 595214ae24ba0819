// Stand-in for the bracelet SDK's MesureInfo (no device here): a measurement result the app sends back to the band.
package com.melrenia.zhbraceletsdk.bean;

public class MesureInfo {
    private int heartRate;
    private int sbp;
    private int dbp;

    public MesureInfo(int heartRate, int sbp, int dbp) {
        this.heartRate = heartRate;
        this.sbp = sbp;
        this.dbp = dbp;
    }
}
