/*
 * Draws one week of sleep as seven bars plus summary figures, with two arrows that move the week
 * back or forward. The week's bounds live in dateRange, which initView fills and onClick replaces.
 * initEvent turns them into numeric startDate and endDate and reads the logged-in user's matching
 * rows from SleepDao; it requests the week from the server with code 101 when no rows exist, or
 * when the host activity reports isOtherUser. onRequestResult converts the reply into SleepInfo
 * rows and either draws or stores them, and showSleepData reduces the rows to bars, tooltips and
 * totals.
 */
package com.caldenex.khxt.fragment.sleep;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.data.BarEntry;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.DateUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.bracelet.sleep.SleepAnalysisActivity;
import com.caldenex.khxt.base.BaseFragment;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.bean.BarToastBean;
import com.caldenex.khxt.bean.SleepBean;
import com.caldenex.khxt.bean.SleepInfoBean;
import com.caldenex.khxt.bean.db.SleepInfo;
import com.caldenex.khxt.db.dao.SleepDao;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.greendao.SleepInfoDao;
import com.caldenex.khxt.view.chart.NursBarChart;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周睡眠图表
 */

public class SleepWeekFragment extends BaseFragment implements View.OnClickListener {
    // 左右的箭头
    private ImageView leftImage;
    private ImageView rightImage;
    // 左右箭头中间的时间
    private TextView dateText;
    // 图表下面的数据
    private TextView hourText;
    private TextView minuteText;
    private TextView hourDeepText;
    private TextView hourStayText;
    // 周柱形图
    private NursBarChart sleepWeekBar;

    //条形图的数据
    private String startDate;
    private String endDate;

    // 第一天和最后一天的时间。
    String[] dateRange = null;
    /**
     * Offset passed to DateUtils.getWeekRange with the current date; it starts at -1 and each
     * arrow press moves it by 7, so two left presses give -15.
     */
    private int weekOffset = -1;
    private int initialOffset = -7;

    //睡眠sql数据库
    private SleepDao sleepInfoManager;

    /**
     * Fills dateRange, which onClick, initEvent and requestSleepData all read, so this must run
     * before any of them; the label shows both bounds joined by a hyphen.
     */
    @Override
    public void initView() {
        leftImage = (ImageView) getView().findViewById(R.id.leftTv);
        dateText = (TextView) getView().findViewById(R.id.dateTv);
        rightImage = (ImageView) getView().findViewById(R.id.rightTv);
        hourText = (TextView) getView().findViewById(R.id.hourTv);
        minuteText = (TextView) getView().findViewById(R.id.minuteTv);
        hourDeepText = (TextView) getView().findViewById(R.id.hourDeepTv);
        hourStayText = (TextView) getView().findViewById(R.id.hourStayTv);
        sleepWeekBar = (NursBarChart) getView().findViewById(R.id.sleepWeekBar);
        dateRange = DateUtils.getWeekRange(Calendar.getInstance(), weekOffset, "yyyy/MM/dd");
        dateText.setText(dateRange[0] + "-" + dateRange[1]);
        sleepWeekBar.setBarViewStatus(false);
        sleepWeekBar.setXValues(NursBarChart.getWeekXData());

        sleepInfoManager = new SleepDao();
    }

    @Override
    public void initData() {
        leftImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
    }

    /**
     * Left always moves one step back. Right first compares the shown end date with today
     * formatted as yyyy/MM/dd, and does nothing once the end is on or after today. Either move
     * rebuilds dateRange and the label before initEvent reloads the chart.
     */
    @Override
    public void onClick(View v) {
        // 设置时间的格式
        SimpleDateFormat fm = new SimpleDateFormat("yyyy/MM/dd");
        switch (v.getId()) {
            case R.id.leftTv:
                weekOffset -= 7;
                dateRange = DateUtils.getWeekRange(Calendar.getInstance(), weekOffset, "yyyy/MM/dd");
                dateText.setText(dateRange[0] + "-" + dateRange[1]);
                initEvent();
                break;
            case R.id.rightTv:
                Calendar currCal = Calendar.getInstance();
                // 得到当前的时间
                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                //日期相同也不让进行
                if (DateUtils.isTimeOnOrAfter(dateRange[1], fm.format(calendar.getTime()), "yyyy/MM/dd")) {
                    return;
                } else {
                    weekOffset += 7;
                    dateRange = DateUtils.getWeekRange(calendar, weekOffset, "yyyy/MM/dd");
                    dateText.setText(dateRange[0] + "-" + dateRange[1]);
                    initEvent();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_sleepweek_view;
    }

    @Override
    public void initListener() {
    }

    /**
     * startDate and endDate hold DateUtils.parseDate's result as text; showSleepData reads
     * startDate back with Long.parseLong, so the value must stay numeric. Casting the host to
     * SleepAnalysisActivity throws ClassCastException under any other activity.
     */
    @Override
    public void initEvent() {
        startDate = DateUtils.parseDate(dateRange[0]) + "";
        endDate = DateUtils.parseDate(dateRange[1]) + "";
        // When the activity reports isOtherUser, the local table is skipped and data is
        // fetched for the id returned by getOtherUserId(). That response is drawn but not
        // stored.
        if (((SleepAnalysisActivity) getActivity()).isOtherUser()) {
            requestSleepData(((SleepAnalysisActivity) getActivity()).getOtherUserId());
            return;
        }

        // Filters by the logged-in user's id and a DateStr between the two bounds; a null or empty
        // result leads to a server request for that same user.
        List<SleepInfo> sleepInfo = sleepInfoManager.queryByConditions(SleepInfoDao.Properties.UId.eq(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId()),
                SleepInfoDao.Properties.DateStr.between(startDate, endDate));
        if (sleepInfo != null && sleepInfo.size() > 0) {
            showSleepData(sleepInfo);
        } else {
            requestSleepData(PreferenceStore.getInstance(context).getUserInfo().getUserId());
        }
    }

    private void requestSleepData(String uId) {
        Map<String, Object> cargs = new HashMap<>();
        cargs.put("sleep_userid", uId);
        // Slashes in each yyyy/MM/dd bound become hyphens for the server, unless the bound already
        // contains a hyphen.
        cargs.put("sleep_date_start", dateRange[0].contains("-") ? dateRange[0] : dateRange[0].replaceAll("/", "-"));
        cargs.put("sleep_date_end", dateRange[1].contains("-") ? dateRange[1] : dateRange[1].replaceAll("/", "-"));
        doRequest(101, ApiUrls.GET_SLEEP_DATA, cargs, false);
    }

    /**
     * Handles only code 101. A null or empty array resets the texts to zero and the chart to
     * NursBarChart.getWeekYData; otherwise each bean becomes one SleepInfo row.
     */
    @Override
    public void onRequestResult(int reqCode, int errCode, String err, String result, Map<String, Object> cargs) {

        if (reqCode == 101) {
            List<SleepInfoBean> sleepInfoBeans = JSON.parseArray(result, SleepInfoBean.class);
            if (sleepInfoBeans != null && sleepInfoBeans.size() > 0) {
                List<SleepInfo> sleepInfoList = new ArrayList<>();
                SleepInfoBean sleepInfoBean;
                SleepInfo sleepInfo;
                for (int i = 0; i < sleepInfoBeans.size(); i++) {
                    sleepInfoBean = sleepInfoBeans.get(i);
                    sleepInfo = new SleepInfo();
                    // The logged-in user's id is set even on another user's data; those rows are
                    // only drawn, never saved.
                    sleepInfo.setUId(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId());
                    sleepInfo.setCompRate(sleepInfoBean.getSleep_percent());
                    sleepInfo.setSleep(sleepInfoBean.getSleep_total_minute());
                    sleepInfo.setDateStr(DateUtils.parseDate(sleepInfoBean.getSleep_date()));
                    sleepInfo.setDate(sleepInfoBean.getSleep_date());
                    sleepInfo.setWaking(sleepInfoBean.getSleep_wake_count());
                    sleepInfo.setStayup(sleepInfoBean.getSleep_stayup_minute());
                    sleepInfo.setDeep(sleepInfoBean.getSleep_deep_minute());
                    sleepInfo.setLight(sleepInfoBean.getSleep_shallow_minute());
                    sleepInfo.setTotal(sleepInfoBean.getSleep_target());
                    String time = sleepInfoBean.getSleep_time_minute();
                    String type = sleepInfoBean.getSleep_time_status();
                    // An empty time list stores an empty detail string. Otherwise times and
                    // statuses are split on commas and paired by index, so "t1,t2" with "1,2"
                    // gives two SleepBean entries serialized as one JSON array.
                    if (CommonUtils.isEmptyOrNull(time)) {
                        sleepInfo.setSleepDataJson("");
                    } else {
                        String[] timeStr = time.split(",");
                        String[] typeStr = type.split(",");
                        List<SleepBean> datas = new ArrayList<>();
                        for (int j = 0; j < timeStr.length; j++) {
                            SleepBean dataBean = new SleepBean();
                            dataBean.setSleep_type(Integer.valueOf(typeStr[j]));
                            dataBean.setStartTime(timeStr[j]);
                            datas.add(dataBean);
                        }

                        sleepInfo.setSleepDataJson(JSON.toJSONString(datas));

                    }
                    sleepInfoList.add(sleepInfo);
                }
                // Rows fetched under isOtherUser are only shown. Other rows are stored
                // and then redrawn from the table through initEvent.
                if (((SleepAnalysisActivity) getActivity()).isOtherUser()) {
                    showSleepData(sleepInfoList);
                } else {
                    sleepInfoManager.saveList(sleepInfoList);
                    initEvent();
                }
            } else {
                hourDeepText.setText("0.0");
                hourStayText.setText("0");
                hourText.setText("0");
                minuteText.setText("0");
                sleepWeekBar.setYValues(NursBarChart.getWeekYData());
                sleepWeekBar.invalidate();
            }
        }
    }

    /**
     * For day i it looks for a row whose DateStr equals startDate plus i times 86,400,000 ms, and
     * it takes only the first match. Unmatched days get a zero bar, so yVals always has seven
     * entries while barToasts gets one entry per matched day.
     */
    private void showSleepData(List<SleepInfo> sleepInfo) {
        DecimalFormat df = new DecimalFormat("##0.00");
        List<BarEntry> yVals = new ArrayList<>();
        List<BarToastBean> barToasts = new ArrayList<>();
        //进行深睡眠和浅睡眠时间累计
        int lightTimeTotal = 0;
        int deepTimeTotal = 0;
        //熬夜时间累计
        int stayupTimes = 0;
        //达到睡眠目标的天数
        int reachDays = 0;
        //醒了多少次
        int wakingTimes = 0;
        //分母取天数
        int day7;
        //有效多少天
        int valueDay = 0;
        int daySleepTime = 0;
        for (int i = 0; i < 7; i++) {
            // 起始日期后第 i 天
            long getDate = Long.parseLong(startDate) + 24 * 60 * 60 * 1000 * i;
            boolean isValue = false;
            for (int j = 0; j < sleepInfo.size(); j++) {
                SleepInfo sleep = sleepInfo.get(j);
                if (getDate == sleep.getDateStr()) {
                    // A day reaches its target when its minutes are at least its total, or at
                    // least 480 when total is 0: with total 0, 500 minutes counts and 420 does
                    // not.
                    if (sleep.getSleep() >= (sleep.getTotal() == 0 ? 8 * 60 : sleep.getTotal())) {
                        reachDays++;
                    }
                    // Zero-minute rows still get a bar but are not valid days, so they do not
                    // lower the average.
                    if (sleep.getSleep() > 0) {
                        valueDay++;
                    }
                    daySleepTime += sleep.getSleep();
                    deepTimeTotal += sleep.getDeep();
                    lightTimeTotal += sleep.getLight();
                    stayupTimes += sleep.getStayup();
                    wakingTimes += sleep.getWaking();
                    yVals.add(new BarEntry(i, Float.valueOf(sleep.getSleep())));
                    barToasts.add(new BarToastBean(sleep.getDate(), sleep.getSleep() / 60 + "小时" + (sleep.getSleep() % 60) + "分钟"));
                    isValue = true;
                    break;
                }
            }
            if (!isValue) {
                yVals.add(new BarEntry(i, 0f));
            }
        }

        // Divides by the number of valid days, or by 1 when there are none so nothing divides by
        // zero; 420 and 500 minutes over two valid days average 460.
        day7 = valueDay == 0 ? 1 : valueDay;
        daySleepTime /= day7;
        // This label gets the week's summed stay-up minutes in hours, and the next one gets the
        // number of days that reached the target.
        hourDeepText.setText(minutesToHours(stayupTimes) + "");
        hourStayText.setText(reachDays + "");
        // 460 minutes shows as 7 and 40. Below 60 the hours show 0 and the minutes hold the whole
        // average, so 45 shows as 0 and 45.
        hourText.setText(daySleepTime >= 60 ? (daySleepTime / 60) + "" : 0 + "");
        minuteText.setText(daySleepTime >= 60 ? (daySleepTime % 60) + "" : daySleepTime + "");
        sleepWeekBar.setBarToast(barToasts);
        sleepWeekBar.setYValues(yVals);
        sleepWeekBar.invalidate();
    }

    /**
     * 分钟转化为小时
     */
    public float minutesToHours(float minutes) {
        // Divides by 60 before CommonUtils.roundOneDecimal, so 90 minutes is passed on as 1.5.
        return CommonUtils.roundOneDecimal(minutes / 60);
    }
}
