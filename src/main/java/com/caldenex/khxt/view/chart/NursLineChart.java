/*
 * Draws one smoothed, filled green line over a bottom x-axis whose labels come from a
 * caller-supplied string list, such as hourly readings across a day. Every constructor funnels
 * into initialize, which stores the context and then configures the chart, the x-axis and the
 * y-axes. The context must be set first because the marker built during chart setup needs it.
 * Callers then pass labels through setXValues and points through setYValues, whose x values index
 * into the label list. getDayXData and getDayYData build a matching 24-slot default of labels "0"
 * to "23" and zero-valued points.
 */
package com.caldenex.khxt.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.caldenex.khxt.R;

import java.util.ArrayList;
import java.util.List;

public class NursLineChart extends LineChart {
    /**
     * Kept for building the marker and for loading the fill drawable in setYValues.
     */
    private Context context;

    private List<Entry> yValues;
    private List<String> xValues;

    /**
     * Cached by configureXAxis during construction so setXValues and setYValues adjust the same
     * axis object.
     */
    private XAxis xAxis;

    public NursLineChart(Context context) {
        super(context);
        initialize(context);
    }

    public NursLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public NursLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;

        configureChart();
        configureXAxis();
        configureYAxis();
    }

    private void configureChart() {
        setDrawGridBackground(false);
        setDrawBorders(false);

        getLegend().setEnabled(false);
        getDescription().setEnabled(false);

        setPinchZoom(true);
        setDragEnabled(true);
        setScaleEnabled(false);

        // 设置标记视图
        BarMarkerView markerView = new BarMarkerView(context, R.layout.marker_bar);
        setMarker(markerView);
    }

    private void configureXAxis() {
        xAxis = getXAxis();
        // X轴显示在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Starting at 0 with a granularity of 1 keeps axis labels on whole-number positions, so
        // the formatter's int cast lands on list indices 0, 1, 2 and so on.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
    }

    private void configureYAxis() {
        YAxis axis = getAxisLeft();
        axis.setAxisMinimum(0f);
        axis.setLabelCount(8);
        axis.setDrawGridLines(true);
        axis.setEnabled(true);
        axis.setDrawGridLines(true);
        axis.setTextColor(Color.rgb(49, 245, 138));

        YAxis rightAxis = getAxisRight();
        rightAxis.setAxisMinimum(0f);
        axis.setDrawGridLines(true);
        rightAxis.setEnabled(false);
    }

    /**
     * 设置X轴显示的数据
     *
     * @param xValues X轴显示的数据
     */
    public void setXValues(List<String> xValues) {
        this.xValues = xValues;

        // The formatter holds this same list, so the labels must cover every x position the axis
        // labels; an index at or past the list's size makes the lookup throw.
        xAxis.setValueFormatter(new XValueFormatter(xValues));
        xAxis.setTextColor(Color.rgb(49, 245, 138));
    }

    /**
     * 设置Y轴显示的数据
     *
     * @param yValues Y轴显示的数据
     */
    public void setYValues(List<Entry> yValues) {
        this.yValues = yValues;

        // Wraps the entries in one unlabeled data set; yValues must not be null, since its size is
        // read further down.
        LineDataSet lineDataSet = new LineDataSet(yValues, "");
        lineDataSet.setColor(Color.rgb(49, 245, 138));
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.bg_greenfill));
        // 255 makes the fill drawable fully opaque.
        lineDataSet.setFillAlpha(255);
        // 设置折线为弧线
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);

        LineData lineData = new LineData(dataSets);

        xAxis.setLabelCount(8);
        // Ties the value-count limit to the number of entries, which is 24 for the day data.
        setMaxVisibleValueCount(yValues.size());

        setData(lineData);
    }

    /**
     * Popup for a highlighted point: the entry's x is shown as an hour and its y as a
     * beats-per-minute count.
     */
    private class BarMarkerView extends MarkerView {
        private TextView timeView;
        private TextView countView;

        public BarMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);

            timeView = (TextView) findViewById(R.id.barmarker_time);
            countView = (TextView) findViewById(R.id.barmarker_count);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // Both values are truncated by the int cast, so an entry at x 13.0, y 72.6 shows
            // "13:00" and "72bpm".
            timeView.setText((int) e.getX() + ":00");
            countView.setText((int) e.getY() + "bpm");

            // Called after the text is set so the base class measures and lays out the marker with
            // the new content.
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // 使标记水平居中并显示在数据点上方
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }

    private class XValueFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter {
        private List<String> labels;

        public XValueFormatter(List<String> labels) {
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Truncates the axis value to an index, so 5.0 returns labels.get(5); an index at or
            // past the list's size throws IndexOutOfBoundsException.
            return labels.get((int) value);
        }
    }

    /**
     * Builds a new list on each call, so a caller can change it without affecting later calls.
     */
    public static List<String> getDayXData() {
        List<String> result = new ArrayList<>();

        for (int i = 0; i < 24; i++) {
            result.add("" + i);
        }

        return result;
    }

    /**
     * Points at x 0 to 23, each with y 0, lining up one-to-one with the labels from getDayXData.
     */
    public static List<Entry> getDayYData() {
        List<Entry> result = new ArrayList<>();

        for (int i = 0; i < 24; i++) {
            result.add(new Entry(i, 0));
        }

        return result;
    }
}
