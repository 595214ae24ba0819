package com.caldenex.khxt.view.chart;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Custom implementation of the MarkerView.
 *
 */
public class BarMarkerView extends MarkerView {


    protected BarMarkerView() {
        super(null,0);

    }

    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Minus half the width and minus the height, e.g. a 100x40 marker gives (-50, -40).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
