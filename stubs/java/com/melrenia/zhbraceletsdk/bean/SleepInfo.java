// Stand-in for the bracelet SDK's SleepInfo (no device here): one night's sleep segments and totals (minutes).
package com.melrenia.zhbraceletsdk.bean;

import java.util.List;

public class SleepInfo {
    private String sleepDate;
    private int sleepTotalTime;
    private int sleepDeepTime;
    private int sleepLightTime;
    private int sleepStayupTime;
    private int sleepWakingNumber;
    private List<SleepData> sleepData;

    public SleepInfo(String sleepDate, int sleepTotalTime, int sleepDeepTime, int sleepLightTime, int sleepStayupTime,
                     int sleepWakingNumber, List<SleepData> sleepData) {
        this.sleepDate = sleepDate;
        this.sleepTotalTime = sleepTotalTime;
        this.sleepDeepTime = sleepDeepTime;
        this.sleepLightTime = sleepLightTime;
        this.sleepStayupTime = sleepStayupTime;
        this.sleepWakingNumber = sleepWakingNumber;
        this.sleepData = sleepData;
    }

    public String getSleepDate() {
        return sleepDate;
    }

    public int getSleepTotalTime() {
        return sleepTotalTime;
    }

    public int getSleepDeepTime() {
        return sleepDeepTime;
    }

    public int getSleepLightTime() {
        return sleepLightTime;
    }

    public int getSleepStayupTime() {
        return sleepStayupTime;
    }

    public int getSleepWakingNumber() {
        return sleepWakingNumber;
    }

    public List<SleepData> getSleepData() {
        return sleepData;
    }

    /** One segment: start "HH:mm" and sleep type; serialises as {"sleep_type":n,"startTime":"HH:mm"}. */
    public static class SleepData {
        private String startTime;
        private int sleep_type;

        public SleepData(String startTime, int sleep_type) {
            this.startTime = startTime;
            this.sleep_type = sleep_type;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getSleep_type() {
            return sleep_type;
        }

        @Override
        public String toString() {
            return startTime + "/" + sleep_type;
        }
    }
}
