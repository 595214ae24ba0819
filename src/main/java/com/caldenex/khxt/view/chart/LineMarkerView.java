/*
 * Chart marker that centres itself over the highlighted point and sits above it, offset half its
 * width left and its full height up.
 */
package com.caldenex.khxt.view.chart;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Custom implementation of the MarkerView.
 *
 */
public class LineMarkerView extends MarkerView {


    protected LineMarkerView() {
        super(null, 0);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
