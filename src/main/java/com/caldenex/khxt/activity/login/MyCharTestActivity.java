/*
 * Demo screen that fills a bar chart, a line chart and a sleep timeline with sample data.
 * Everything happens in initView: the two show methods look up and fill their charts, then a fixed
 * list of sleep segments is passed to SleepInfoView. The listener, data, event and request hooks
 * are left empty, so the screen makes no requests and reacts to no input.
 */
package com.caldenex.khxt.activity.login;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.SleepBean;
import com.caldenex.khxt.view.SleepInfoView;
import com.caldenex.khxt.view.chart.NursBarChart;
import com.caldenex.khxt.view.chart.NursLineChart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MyCharTestActivity extends BaseActivity{
    private NursBarChart barChart;
    private NursLineChart lineChart;
    private SleepInfoView sleepInfoView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_mychartest;
    }

    @Override
    public void initView() {
        // Each show method looks up its own chart before filling it, so the call order here does
        // not matter.
        showBarChart();
        showLineChart();
        sleepInfoView = (SleepInfoView) findViewById(R.id.sleepinfoview);
        // Nine sample segments in time order from 23:00 to 08:30, each with a start time and a
        // sleep_type between 0 and 5.
        List<SleepBean> list = new ArrayList<SleepBean>();
        SleepBean bean = new SleepBean();
        bean.setStartTime("23:00");
        bean.setSleep_type(0);
        list.add(bean);
        SleepBean bean2 = new SleepBean();
        bean2.setStartTime("01:03");
        bean2.setSleep_type(1);
        list.add(bean2);
        SleepBean bean3 = new SleepBean();
        bean3.setStartTime("02:30");
        bean3.setSleep_type(2);
        list.add(bean3);
        SleepBean bean4 = new SleepBean();
        bean4.setStartTime("05:01");
        bean4.setSleep_type(3);
        list.add(bean4);
        SleepBean bean5 = new SleepBean();
        bean5.setStartTime("06:59");
        bean5.setSleep_type(4);
        list.add(bean5);
        SleepBean bean6 = new SleepBean();
        bean6.setStartTime("07:20");
        bean6.setSleep_type(5);
        list.add(bean6);
        SleepBean bean7 = new SleepBean();
        bean7.setStartTime("07:59");
        bean7.setSleep_type(4);
        list.add(bean7);
        SleepBean bean8 = new SleepBean();
        bean8.setStartTime("08:00");
        bean8.setSleep_type(3);
        list.add(bean8);
        SleepBean bean9 = new SleepBean();
        bean9.setStartTime("08:30");
        bean9.setSleep_type(2);
        list.add(bean9);
        sleepInfoView.setData(list);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    private void showLineChart() {
        lineChart = (NursLineChart) findViewById(R.id.mychartest_linechart);
        ArrayList<String> xValues = new ArrayList<>();
        // There are 24 X labels and 24 Y entries, so entry i lines up with label i, one point per
        // hour.
        for (int i = 0; i < 24; i++) {
            xValues.add(CommonUtils.padZero(i) + ":00");
        }
        lineChart.setXValues(xValues);
        ArrayList<Entry> yValues = new ArrayList<>();
        Random random = new Random();
        for (int i = 0; i < 24; i++) {
            // nextInt(100) gives values from 0 to 99, so the line differs each time the screen
            // opens.
            yValues.add(new Entry(0 + (float) i, (int) random.nextInt(100)));
        }
        lineChart.setYValues(yValues);
        lineChart.invalidate();
    }

    @Override
    public void initEvent() {

    }

    private void showBarChart() {
        barChart = (NursBarChart) findViewById(R.id.mychartest_barchart);
        ArrayList<String> xValues = new ArrayList<>();
        // There are 30 bars labelled 1 to 30. Bar index i has height (i + 1) * 10, so the first
        // bar is 10 and the last is 300.
        for (int i = 0; i < 30; i++) {
            xValues.add((i + 1) + "");
        }
        barChart.setXValues(xValues);
        ArrayList<BarEntry> yValues = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            yValues.add(new BarEntry(i, (i + 1) * 10));
        }
        barChart.setYValues(yValues);
        barChart.invalidate();
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String message, String response, Map<String, Object> params) {

    }
}
