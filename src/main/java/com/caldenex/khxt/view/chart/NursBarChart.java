/*
 * MPAndroidChart bar chart set up for one green series. The legend, description and both y axes
 * are hidden, and the x axis sits at the bottom with one label per bar. At most eight bars show at
 * once, and dragging reaches the rest. Callers pass labels to setXValues and entries to
 * setYValues. When a bar is highlighted, the marker finds the entry in the y list and shows the
 * label at the same index, either as an hour range with a count or as a duration in hours and
 * minutes, as chosen by setBarViewStatus. Static helpers build matching label lists and
 * zero-valued entry lists for a day's 24 hours, a week and a month, where each entry's x equals
 * its list index.
 */
package com.caldenex.khxt.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.BarToastBean;
import com.caldenex.khxt.session.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NursBarChart extends BarChart {


    private XAxis xAxis;                // 底部x轴
    private Context context;            // 上下文
    private List<String> xValues;       // x轴的值
    private List<BarEntry> yValues;     // y轴的值
    /**
     * Chooses the marker format: true shows an hour range and a count, false shows the value as
     * minutes formatted as hours and minutes.
     */
    private boolean barViewStatus = false;  // 弹出描述的状态

    private List<BarToastBean> barToasts;

    public NursBarChart(Context context) {
        super(context);
        initialize(context);
    }

    public NursBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public NursBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }


    /**
     * The context field must be set before configureChart, which passes it to the marker's
     * constructor.
     */
    private void initialize(Context context) {
        this.context = context;

        configureChart();       // 配置图表
        configureXAxis();       // 配置x轴
        configureYAxis();       // 配置y轴

        // 设置无数据时的提示文字
        setNoDataText("数据加载中。。。");
    }

    /**
     * 配置图表
     */
    private void configureChart() {
        // 数据描述
        getDescription().setEnabled(false);
        getLegend().setEnabled(false);

        // 触摸
        setDrawBarShadow(false);
        setHighlightFullBarEnabled(false);

        // 缩放
        setPinchZoom(true);
        setDragEnabled(true);
        // With scaling off and dragging on, the chart is moved sideways rather than zoomed to
        // reach bars beyond the visible eight.
        setScaleEnabled(false);


        // 弹出描述
        BarValueMarker barValueMarker = new BarValueMarker(context, R.layout.marker_bar);
        setMarker(barValueMarker);

    }

    /**
     * 配置x轴
     */
    private void configureXAxis() {
        xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps labels on whole x values, one per bar, matching
        // XLabelFormatter's integer indexing.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
    }

    /**
     * 配置y轴
     */
    private void configureYAxis() {
        YAxis leftAxis = getAxisLeft();
        leftAxis.setDrawGridLines(false);
        // Bars depend on the left axis (see setYValues), so its zero minimum sets the bar baseline
        // even though the axis is not drawn.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setEnabled(false);

        YAxis rightAxis = getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);
    }

    /**
     * 设置弹出描述
     */
    private class BarValueMarker extends MarkerView {

        private TextView timeText;
        private TextView countText;

        /**
         * Constructor. Sets up the MarkerView with a custom layout resource.
         *
         * @param context   context
         * @param layoutRes the layout resource to use for the MarkerView
         */
        public BarValueMarker(Context context, int layoutRes) {
            super(context, layoutRes);
            timeText = (TextView) findViewById(R.id.barmarker_time);
            countText = (TextView) findViewById(R.id.barmarker_count);

        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {

            // Position of the highlighted entry in the list passed to setYValues, which must have
            // been called before any bar is highlighted.
            int index = yValues.indexOf(e);
            if (null != xValues && index < xValues.size()) {
                int count = (int) yValues.get(index).getY();
                if (barViewStatus) {

                    // Hour labels such as those from getDayXData become a range: hour 09 gives 09
                    // to 10, and 03 gives 03 to 04 because a next hour under 10 is zero padded; 23
                    // gives 23 to 24.
                    if (xValues.get(index).length() >= 3 && xValues.get(index).substring(2, 3).equals("时")) {
                        timeText.setText(xValues.get(index).substring(0,2) + "点~" + (Integer.parseInt(xValues.get(index).substring(0, 2)) + 1 < 10 ? ("0" + (Integer.parseInt(xValues.get(index).substring(0, 2)) + 1)) : (Integer.parseInt(xValues.get(index).substring(0, 2)) + 1)) + "点");
                    } else {
                        timeText.setText(xValues.get(index));
                    }
                    countText.setText(count + "次");
                } else {
                    timeText.setText(xValues.get(index));
                    // The count is taken as minutes: 135 shows as 2:15 and 125 as 2:05, with the
                    // minutes padded to two digits.
                    countText.setText((count / 60) + ":" + (count % 60 < 10 ? "0" : "") + (count % 60) + "小时");
                }

            }
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Centres the marker over the bar and lifts it by its full height so that it sits
            // above the touch point.
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }

    /**
     * Maps an axis value to the label at its truncated integer index, and returns an empty string
     * past the end of the list.
     */
    private class XLabelFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter {

        private List<String> labels;

        public XLabelFormatter(List<String> labels) {
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {

            int i = (int) value;

            if (i < labels.size()) {
                return labels.get(i);
            } else {
                return "";
            }

        }
    }

    public void setBarToast(List<BarToastBean> values) {
        barToasts = values;

    }

    /**
     * The formatter and label count change only for a non-empty list; null or empty still replaces
     * xValues, which the marker checks for null.
     */
    public void setXValues(List<String> values) {
        xValues = values;
        if (null != values && values.size() > 0) {
            xAxis.setValueFormatter(new XLabelFormatter(values));
            xAxis.setLabelCount(values.size());
        }
    }

    /**
     * Replaces the chart data with a single data set built from these entries, and keeps the list
     * for the marker's lookup.
     */
    public void setYValues(List<BarEntry> values) {
        yValues = values;
        com.github.mikephil.charting.data.BarDataSet set1 = new com.github.mikephil.charting.data.BarDataSet(values, null);
        //设置柱状体颜色
        set1.setColor(Color.rgb(35, 176, 81));
        //设置柱状体描述颜色
        set1.setValueTextColor(Color.rgb(35, 176, 81));
        //设置y方向，可以同时绘制下面的x轴的坐标
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        // 设置在描述
        set1.setDrawValues(true);

        List<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet>();
        dataSets.add(set1);

        com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(dataSets);
        data.setBarWidth(0.5f);
        // Applies to every set in the data, so value labels above the bars stay hidden despite
        // set1's own setting.
        data.setDrawValues(false);
        setData(data);
        // Called after setData because the visible range is scaled against the data's x range; 8
        // matches getCountOfScreen.
        setVisibleXRangeMaximum(8);
    }

    public void setBarViewStatus(boolean status) {
        barViewStatus = status;
    }

    /**
     * 得到24小时X轴描述
     * @return
     */
    public static List<String> getDayXData() {
        List<String> values;
        values = new ArrayList<>();
        // Hours 00 to 23 are zero padded to two digits, which the marker's substring(0, 2) hour
        // parsing relies on.
        for (int i = 0; i < 24; i++) {
            values.add(i < 10 ? "0" + i + "时" : i + "时");
        }
        return values;
    }

    /**
     * 得到一周X轴坐标
     * @return
     */
    public static List<String> getWeekXData() {
        List<String> values;
        values = new ArrayList<>();
        values.add("周一");
        values.add("周二");
        values.add("周三");
        values.add("周四");
        values.add("周五");
        values.add("周六");
        values.add("周日");
        return values;
    }

    /**
     * 得到一个月的x轴坐标
     * @param year
     * @param month 从1开始
     * @return
     */
    public static List<String> getMonthDayLabels(int year, int month) {
        // The month is 1-based. Setting the day to 1 before rolling back one day wraps within the
        // month to its last day without changing the month. Starting from day 1 keeps today's day
        // of month from spilling into the next month, so a 30-day month gives 30.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.roll(Calendar.DAY_OF_MONTH, -1);
        int maxDate = cal.get(Calendar.DATE);
        int value;
        List<String> labels = new ArrayList<>();
        for(value = 1; value <= maxDate; value++) {
            if (value < 10) {
                // Days under 10 are zero padded, for example 05.
                labels.add("0" + value + "日");
            } else {
                labels.add(value + "日");
            }

        }
        return labels;
    }

    public int getCountOfScreen() {
        return 8;
    }

    /** Scrolls so that the bar at this index is the first one shown. */
    public void scrollToPosition(int position) {
        // Entries built by this class have x equal to their list index, so the index can be used
        // directly as an x value.
        moveViewToX(position);
    }

    /**
     * 得到月X轴描述
     * @return
     */
    public static List<String> getMonthXData() {
        List<String> values;
        values = new ArrayList<>();
        // Always 31 plain numbers, whatever the month.
        for (int i = 1; i <= 31; i++) {
            values.add(i+"");
        }
        return values;
    }

    /**
     * Same last-day calculation as getMonthDayLabels with a 1-based month; April gives 30.
     */
    public static int getDaysInMonth(int year, int month) {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.roll(Calendar.DAY_OF_MONTH, -1);
        int maxDate = cal.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * Parses the first two dash-separated parts as year and month, so text such as yyyy-MM or
     * yyyy-MM-dd works. A non-numeric part throws NumberFormatException, and text without a dash
     * throws ArrayIndexOutOfBoundsException.
     */
    public static int getDaysInMonthOf(String date) {

        Calendar cal = Calendar.getInstance();
        String[] split = date.split("-");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.roll(Calendar.DAY_OF_MONTH, -1);
        int maxDate = cal.get(Calendar.DATE);

        return maxDate;
    }

    /**
     * Same parsing as getDaysInMonthOf, but the labels are not zero padded, and the parsed values
     * and day count are logged.
     */
    public static List<String> getMonthDayLabelsOf(String date) {

        Calendar cal = Calendar.getInstance();
        int value;

        List<String> labels = new ArrayList<>();
        String[] split = date.split("-");

        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        LogUtil.logError("Date", "时间：" + date + " = " + year + " : " + month);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.roll(Calendar.DAY_OF_MONTH, -1);
        int maxDate = cal.get(Calendar.DATE);
        LogUtil.logError("Date", "总天数：" + maxDate);
        for(value = 1; value <= maxDate; value++) {
            labels.add(value + "日");
        }

        return labels;
    }

    /**
     * Same result as getDaysInMonthOf, plus a log line of the parsed year and month.
     */
    public static int countMonthDays(String date) {

        Calendar cal = Calendar.getInstance();
        String[] split = date.split("-");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        LogUtil.logError("Date", "时间：" + date + " = " + year + " : " + month);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.roll(Calendar.DAY_OF_MONTH, -1);
        int maxDate = cal.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * 得到24小时y轴数据
     * @return
     */
    public static List<BarEntry> getDayYData() {
        // Zero-height entries at x 0 to 23, one for each getDayXData label.
        List<BarEntry> values;
        values = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            values.add(new BarEntry(i, 0));
        }
        return values;
    }



    /**
     * 得到一周Y轴坐标
     * @return
     */
    public static List<BarEntry> getWeekYData() {
        // Seven zero entries at x 0 to 6, aligned with getWeekXData.
        List<BarEntry> values;
        values = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            values.add(new BarEntry(i, 0));
        }
        return values;
    }

    /**
     * One zero entry per day of the month parsed from time, with x starting at 0; this pairs with
     * getMonthDayLabelsOf for the same string.
     */
    public static List<BarEntry> createDayEntries(String time) {
        int maxDate = countMonthDays(time);
        List<BarEntry> emptyYData = new ArrayList<>();
        for (int i = 0; i < maxDate; i++) {
            emptyYData.add(new BarEntry(i, 0));
        }

        return emptyYData;
    }

}
