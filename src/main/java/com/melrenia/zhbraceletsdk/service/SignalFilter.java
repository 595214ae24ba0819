/*
 * Keeps a ring buffer of doubled samples and a matching buffer of successive differences,
 * alongside tuning fields and static bounds that reset restores.
 */
package com.melrenia.zhbraceletsdk.service;

class SignalFilter {
    static double sampleMin = Double.MIN_VALUE;
    static double sampleMax = Double.MAX_VALUE;
    /**
     * Must stay declared before the arrays, since their initializers read it; after 8000 samples,
     * writes wrap back to slot 0.
     */
    int bufferSize = 8000;
    double[] samples = new double[bufferSize];
    long writeIndex = 0;
    double[] diffs = new double[bufferSize];//差分
    long diffCount = 0;
    int holdCount = 12;
    double baseline = 0.0;
    double peakValue = 0.0;
    double threshold = 0.5;
    long lastPeakIndex = -1;
    long lastTroughIndex = -1;
    double upperLimit = 107.0;
    double scale = 2.0;
    long lastHighIndex = -1;
    long lastLowIndex = -1;

    /**
     * Restores thresholds, limits, peak and trough indices, and the static bounds shared by all
     * instances, but leaves both buffers, writeIndex and diffCount as they are.
     */
    void reset() {
        SignalFilter.sampleMin = Double.MIN_VALUE;
        SignalFilter.sampleMax = Double.MAX_VALUE;

        baseline = 0.0;
        peakValue = 0.0;
        threshold = 0.5;

        upperLimit = 107.0;
        scale = 2.0;

        lastPeakIndex = -1;
        lastTroughIndex = -1;
        lastHighIndex = -1;
        lastLowIndex = -1;
    }

    void addSample(double sample) {
        // Slot before the current one, with wrapping: at writeIndex 0 it is 7999, which still
        // holds 0.0 at first, so the first difference equals the first doubled sample.
        int prevIndex = (int) ((writeIndex + bufferSize - 1) % bufferSize);

        sample *= 2.0;
        // Example: a sample of 3.0 is stored as 6.0, and with 4.0 in the previous slot the
        // recorded difference is 2.0.
        samples[(int) (writeIndex % bufferSize)] = sample;
        // 计算差分
        diffs[(int) (writeIndex % bufferSize)] = samples[(int) (writeIndex % bufferSize)] - samples[prevIndex];

        writeIndex++;
    }
}
