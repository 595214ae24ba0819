/*
 * Builds two demonstration charts on one screen with MPAndroidChart: a bar chart of twenty fixed
 * bars and a smoothed line chart of twenty-four random points labelled by hour. Only initView does
 * work. It calls each chart's setup, then its axis setup, then its data loader, and each step
 * reads the chart or axis field the step before it assigned, so the order cannot be swapped.
 * ListAxisFormatter turns an x position into a label by list index, and the two marker views draw
 * centred above a touched entry. The request, listener and event hooks are empty.
 */
package com.caldenex.khxt.activity.login;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChartTestActivity extends BaseActivity {
    /**
     * Assigned in setupBarChart and read by every later bar step; lineChart is likewise assigned
     * in setupLineChart before its axes are read.
     */
    private BarChart barChart;
    private LineChart lineChart;
    /**
     * Kept as fields because the axis setups fetch them and the data loaders later set their label
     * formatter and label count on them.
     */
    private XAxis barXAxis;
    private XAxis lineXAxis;


    @Override
    public int getLayoutId() {
        return R.layout.activity_charttest;
    }

    @Override
    public void initData() {
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // The chart must be found before its axes are read, and the axes must be stored before the
        // loader sets labels on them; running a loader first would find a null axis field.
        setupBarChart();
        setupBarXAxis();
        setupBarAxes();
        loadBarData(20);
        setupLineChart();
        setupLineXAxis();
        setupLineYAxis();
        loadLineData(24);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initEvent() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestResult(int requestId, int status, final String reason, String result, Map<String,
            Object> others) {
    }

    /**
     * 布局折线图
     */
    private void setupLineChart() {
        lineChart = (LineChart) findViewById(R.id.chartest_linechart);
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        Description description = lineChart.getDescription();
        description.setEnabled(false);
        // Scaling is disabled, so dragging moves along x but the zoom level stays fixed.
        lineChart.setPinchZoom(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        // Both marker views inflate the same marker_bar layout.
        LineMarkerView mv = new LineMarkerView(context, R.layout.marker_bar);
        lineChart.setMarker(mv);

    }

    /**
     * 布局折线图X轴，标签为24小时
     */
    private void setupLineXAxis() {
        lineXAxis = lineChart.getXAxis();
        lineXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Starting the axis at 0 lines the first label up with index 0 of the hour list.
        lineXAxis.setAxisMinimum(0f);
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Index i of the list labels x position i, so the 24 points loaded later at x 0 to 23
            // each get the label for their hour.
            hours.add(CommonUtils.padZero(i) + ":00");
        }
        lineXAxis.setValueFormatter(new ListAxisFormatter(hours));
        // Granularity 1 keeps labels on whole x values, which the formatter's int cast turns
        // directly into list indexes.
        lineXAxis.setGranularity(1f);
    }

    /**
     * 布局X轴
     */
    private void setupBarXAxis() {
        barXAxis = barChart.getXAxis();
        barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 stops labels from falling between bars.
        barXAxis.setGranularity(1f);
        barXAxis.setDrawGridLines(false);
    }

    /**
     * 布局Y轴
     */
    private void setupLineYAxis() {
        YAxis leftAxis = lineChart.getAxisLeft();
        // The range starts at 0, which suits loadLineData's values because they are never
        // negative.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(true);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        rightAxis.setEnabled(false);
    }

    /**
     * 布局柱状图
     */
    private void setupBarChart() {
        barChart = (BarChart) findViewById(R.id.chartest_combinedchart);
        Description description = barChart.getDescription();
        description.setEnabled(false);
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);
        barChart.setDrawBarShadow(false);
        barChart.setHighlightFullBarEnabled(false);
        barChart.setPinchZoom(true);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(false);
        BarMarkerView mv = new BarMarkerView(context, R.layout.marker_bar);
        barChart.setMarker(mv);
    }

    /**
     * 布局Y轴
     */
    private void setupBarAxes() {
        // Both y axes are hidden, but the left one still sets a minimum of 0, and because the data
        // set depends on the left axis, the bars are measured from 0.
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);
    }

    /**
     * 加载柱状图数据
     */
    private void loadBarData(int n) {
        // Labels and entries share indexes: for n = 20, entry i sits at x = i with height (i + 1)
        // × 10, so the bars rise from 10 under label "1" to 200 under label "20".
        List<String> xAxisValues = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            xAxisValues.add(i + 1 + "");
        }
        ListAxisFormatter listAxisFormatter = new ListAxisFormatter(xAxisValues);
        barXAxis.setValueFormatter(listAxisFormatter);
        // Asking for n labels gives each bar its own label.
        barXAxis.setLabelCount(n);
        ArrayList<BarEntry> values = new ArrayList<>();
        BarChart mchart = barChart;
        for (int i = 0; i < n; i++) {
            float val = (float) (i + 1) * 10;
            values.add(new BarEntry(i, val));
        }
        BarDataSet set = new BarDataSet(values, null);

        set.setColor(Color.rgb(49, 245, 138));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        BarData data = new BarData(dataSets);
        // A width of 0.5 leaves half of each one-unit x slot empty between bars.
        data.setBarWidth(0.5f);
        data.setDrawValues(false);
        mchart.setData(data);
        // Called after setData because the visible range is measured against the loaded data; at
        // most 8 of the 20 bars show at once, and dragging reveals the rest.
        mchart.setVisibleXRangeMaximum(8f);
        mchart.invalidate();
    }

    private void loadLineData(int n) {
        //加载折线图数据
        ArrayList<Entry> values = new ArrayList<>();
        Random rand = new Random();
        for (int i = 0; i < n; i++) {
            // Each point is a whole number from 0 to 99 drawn fresh whenever the screen is built,
            // so the line differs on every launch.
            float val = rand.nextInt(100);
            values.add(new Entry(i, val));
        }

        // create a dataset and give it a type
        LineDataSet dataSet = new LineDataSet(values, "");
        //设置线型
        dataSet.setColor(Color.rgb(49, 245, 138));
        // Circles are off and the area under the curve is filled with the line colour at alpha
        // 255, so the fill is opaque.
        dataSet.setDrawCircles(false);
        dataSet.setDrawFilled(true);
        dataSet.setFillColor(Color.rgb(49, 245, 138));
        dataSet.setFillAlpha(255);
        // CUBIC_BEZIER smooths the line between points instead of joining them with straight
        // segments.
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(dataSet);
        LineData data = new LineData(dataSets);
        // Only about three hour labels are spread across the 24 positions.
        lineXAxis.setLabelCount(3);
        //设置是否显示数据点的值
        lineChart.setMaxVisibleValueCount(n);
        lineChart.setData(data);
        lineChart.invalidate();
    }

    /**
     * 列表类型坐标轴格式化程序
     */
    private class ListAxisFormatter implements IAxisValueFormatter {
        private List<String> values;

        public ListAxisFormatter(List<String> values) {
            this.values = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The float x position is truncated to an int and used as a list index: position 3.0
            // returns the fourth label, so positions must stay within 0 to size − 1.
            return values.get((int) value);
        }
    }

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
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Moves the marker left by half its width and up by its full height so it sits centred
            // above the touched point; with a width of 101 the integer division gives an x offset
            // of −50.
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }

    /**
     * 自定义折线图标记View
     */
    private class LineMarkerView extends MarkerView {

        public LineMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
        }

        @Override
        public MPPointF getOffset() {
            // Same placement as the bar marker: centred horizontally over the point and lifted by
            // the marker's full height.
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }
}
