// Stand-in for the bracelet SDK's PpgInfo (no device here): one packet of live PPG samples.
package com.melrenia.zhbraceletsdk.bean;

import java.util.List;

public class PpgInfo {
    private List<Double> ppgData;

    public PpgInfo(List<Double> ppgData) {
        this.ppgData = ppgData;
    }

    public List<Double> getPpgData() {
        return ppgData;
    }
}
