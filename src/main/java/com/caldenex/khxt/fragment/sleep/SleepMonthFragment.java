/*
 * Shows one month of sleep as a per-day bar chart with totals, for the own user or for another
 * user from SleepAnalysisActivity. initEvent reads the displayed year-month, computes the month's
 * first and last day as millisecond keys, and then either queries SleepDao in that range or
 * requests the month from the server. onRequestResult converts the returned list into SleepInfo
 * rows; for another user these are shown directly, otherwise they are saved and read back through
 * initEvent. showMonthData matches rows to days, builds one bar per day and fills the summary
 * texts. The arrows change monthOffset and rebuild the x-axis before reloading.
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
import com.caldenex.khxt.db.dao.SleepDao;
import com.caldenex.khxt.base.BaseFragment;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.bean.BarToastBean;
import com.caldenex.khxt.bean.SleepBean;
import com.caldenex.khxt.bean.SleepInfoBean;
import com.caldenex.khxt.bean.db.SleepInfo;
import com.caldenex.khxt.session.LogUtil;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.greendao.SleepInfoDao;
import com.caldenex.khxt.view.chart.NursBarChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * initEvent, onClick and showMonthData use the views, dayCount, currentMonth and monthLabel that
 * initView sets, so initView must run first.
 */
public class SleepMonthFragment extends BaseFragment implements View.OnClickListener {
    //日期
    private TextView dateText;
    //左边箭头
    private ImageView leftArrow;
    //右边箭头
    private ImageView rightArrow;
    //小时
    private TextView hourText;
    //分钟
    private TextView minuteText;
    //深睡眠
    private TextView deepText;
    //清醒时间
    private TextView stayText;
    //图表
    private NursBarChart barChart;
    //本月天数
    private int dayCount = 30;
    //月偏移量
    private int monthOffset = 0;
    /**
     * Comes from DateUtils.getDateAfterMonths for monthOffset; monthLabel is derived from it, and
     * the right arrow compares it with today's date.
     */
    private String currentMonth;
    private SleepDao sleepInfoManager;
    //当月最后一天的毫秒值
    private String monthEndMillis;
    //yyyy-MM
    private String monthLabel;

    @Override
    public int getLayoutId() {

        return R.layout.frag_sleepmonth_view;
    }

    @Override
    public void initView() {
        leftArrow = (ImageView) getView().findViewById(R.id.leftTv);
        dateText = (TextView) getView().findViewById(R.id.dateTv);
        rightArrow = (ImageView) getView().findViewById(R.id.rightTv);
        hourText = (TextView) getView().findViewById(R.id.hourTv);
        minuteText = (TextView) getView().findViewById(R.id.minuteTv);
        deepText = (TextView) getView().findViewById(R.id.hourDeepTv);
        stayText = (TextView) getView().findViewById(R.id.hourStayTv);
        barChart = (NursBarChart) getView().findViewById(R.id.sleepMonthBar);

        currentMonth = DateUtils.getDateAfterMonths(monthOffset);
        // Drops the last two characters and then a trailing dash; initEvent splits dateText on "-"
        // and expects exactly a year followed by a month.
        monthLabel = currentMonth.substring(0,currentMonth.length() - 2);
        if(monthLabel.endsWith("-")){
            monthLabel = monthLabel.substring(0,monthLabel.length() - 1);
        }
        dateText.setText(monthLabel);
        // Here dayCount and the x labels come from the current year and month, while onClick later
        // takes them from monthLabel.
        dayCount = NursBarChart.getDaysInMonth(DateUtils.getCurrentYear(), DateUtils.getCurrentMonth());
        //关闭图表点击事件
        barChart.setBarViewStatus(false);
        //x轴的值
        barChart.setXValues(NursBarChart.getMonthDayLabels(DateUtils.getCurrentYear(),DateUtils.getCurrentMonth()));
        sleepInfoManager = new SleepDao();

    }

    @Override
    public void initEvent() {
        String[] dates = dateText.getText().toString().split("-");
        // The month's bounds in milliseconds, as strings, for the range query on dateStr; the end
        // value is kept in monthEndMillis and passed on to showMonthData.
        String startMillis = DateUtils.getMonthFirstDay(Integer.valueOf(dates[0]), Integer.valueOf(dates[1])).getTime()+"";
        //临时保存
        monthEndMillis = DateUtils.getMonthLastDay(Integer.valueOf(dates[0]), Integer.valueOf(dates[1])).getTime()+"";
        // Another user's month always comes from the network and is not written to the database.
        if(((SleepAnalysisActivity) getActivity()).isOtherUser()){
            String sid = ((SleepAnalysisActivity) getActivity()).getOtherUserId();
            requestMonthData(sid);
        }else{
            List<SleepInfo> sleepInfoList = sleepInfoManager.queryByConditions(SleepInfoDao.Properties.UId.eq(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId()),SleepInfoDao.Properties.DateStr.between(startMillis,monthEndMillis));
            // Any local row for the month is enough to skip the network, so a month with only some
            // days stored shows just those days.
            if(sleepInfoList != null && sleepInfoList.size() > 0){
                LogUtil.logError("Date","从本地获取");
                //包含数据
                showMonthData(sleepInfoList,monthEndMillis);
            }else{
                //查询没有此条记录则从网络获取，并保存到数据库
                LogUtil.logError("Date","从网络获取");
                String userId = PreferenceStore.getInstance(context).getUserInfo().getUserId();
                requestMonthData(userId);
            }
        }

    }

    @Override
    public void initData() {
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        switch (v.getId()) {
            case R.id.leftTv:
                monthOffset--;
                currentMonth = DateUtils.getDateAfterMonths(monthOffset);
                monthLabel = currentMonth.substring(0,currentMonth.length() - 2);
                if(monthLabel.endsWith("-")){
                    monthLabel = monthLabel.substring(0,monthLabel.length() - 1);
                }
                dateText.setText(monthLabel);
                // dayCount and the x labels are rebuilt from the new monthLabel before initEvent,
                // because showMonthData loops over dayCount days.
                dayCount = NursBarChart.countMonthDays(monthLabel);
                barChart.setXValues(NursBarChart.getMonthDayLabelsOf(monthLabel));
                barChart.invalidate();
                initEvent();
                break;
            case R.id.rightTv:
                Calendar calendar = Calendar.getInstance();
                Date curDate = new Date();
                calendar = Calendar.getInstance();
                calendar.setTime(curDate);
                // Once currentMonth is on or after today's date the right arrow returns without
                // changing anything.
                if(DateUtils.isDateOnOrAfter(currentMonth, sdf.format(calendar.getTime()))){
                    return;
                }

                monthOffset++;
                currentMonth = DateUtils.getDateAfterMonths(monthOffset);
                monthLabel = currentMonth.substring(0,currentMonth.length() - 2);
                if(monthLabel.endsWith("-")){
                    monthLabel = monthLabel.substring(0,monthLabel.length() - 1);
                }
                dateText.setText(monthLabel);
                dayCount = NursBarChart.countMonthDays(monthLabel);
                barChart.setXValues(NursBarChart.getMonthDayLabelsOf(monthLabel));
                barChart.invalidate();
                initEvent();
                break;
            default:
                break;
        }
    }

    private void requestMonthData(String userId) {
        // The same trimming as monthLabel; the result is sent as sleep_month.
        String temp = currentMonth.substring(0,currentMonth.length() - 2);
        if(temp.endsWith("-")){
            temp = temp.substring(0,temp.length() - 1);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("sleep_userid", userId);
        params.put("sleep_month", temp);
        // 101 is the request code that onRequestResult handles.
        doRequest(101, ApiUrls.SLEEP_MONTH_URL, params, false);
    }

    @Override
    public void onRequestResult(int t, int status, String url, String responseStr,
                                Map<String, Object> param) {
        if (t == 101) {
            //睡眠月列表对象
            List<SleepInfoBean> sleepMonthBeans = JSON.parseArray(responseStr, SleepInfoBean.class);
            //无数据
            if (sleepMonthBeans == null || sleepMonthBeans.size() <= 0) {
                deepText.setText("0.0");
                stayText.setText("0");
                hourText.setText("0");
                minuteText.setText("0");
                barChart.setYValues(NursBarChart.createDayEntries(monthLabel));
                barChart.invalidate();
                return;
            }
            List<SleepInfo> sleepInfos = new ArrayList<SleepInfo>();
            for (int i = 0; i < sleepMonthBeans.size(); i++) {
                SleepInfoBean sleepInfoBean = sleepMonthBeans.get(i);
                //数据库对象
                SleepInfo sleepInfo = new SleepInfo();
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
                String sleepTimes = sleepInfoBean.getSleep_time_minute();
                String sleepStatus = sleepInfoBean.getSleep_time_status();
                if (!CommonUtils.isEmptyOrNull(sleepTimes)) {
                    String[] times = sleepTimes.split(",");
                    // Unlike the day view, segment times are stored as they arrive with no HH:mm
                    // conversion; statuses pair with times by index and must be at least as many.
                    String[] statusArr = sleepStatus.split(",");
                    List<SleepBean> sleepBeans = new ArrayList<SleepBean>();
                    for (int j = 0; j < times.length; j++) {
                        SleepBean sleepBean = new SleepBean();
                        sleepBean.setSleep_type(Integer.valueOf(statusArr[j]));
                        sleepBean.setStartTime(times[j]);
                        sleepBeans.add(sleepBean);
                    }
                    sleepInfo.setSleepDataJson(JSON.toJSONString(sleepBeans));
                } else {
                    sleepInfo.setSleepDataJson("");
                }
                sleepInfos.add(sleepInfo);
            }
            // For another user the data is shown unsaved. Otherwise it is saved and initEvent
            // runs again to read it back.
            if(((SleepAnalysisActivity) getActivity()).isOtherUser()){
                showMonthData(sleepInfos,monthEndMillis);
            }else{
                //将拉取的数据保存到数据库
                sleepInfoManager.saveList(sleepInfos);
                initEvent();
            }
        }
    }

    /**
     * 处理睡眠数据展示过程
     */
    private void showMonthData(List<SleepInfo> sleepInfos,String monthEndMillis) {

        int totalSleep = 0, totalStayUp = 0, totalDeep = 0, totalLight = 0, totalWaking = 0,achieveCount = 0, validCount = 0;
        //当月1号的毫秒值
        long dayMinuteOffset = DateUtils.parseDate(DateUtils.getMonthStartOrEnd(true, monthOffset));
        List<BarEntry> barEntries = new ArrayList<BarEntry>();
        List<BarToastBean> barToastBeanList = new ArrayList<>();
        for(long x = 0; x < dayCount; x ++){
            long currentIndex = dayMinuteOffset + 60L * 60 * 24 * 1000 * x;
            boolean isEmpty = false;
            for(int i = 0; i<sleepInfos.size();i++){
                SleepInfo sleepInfo = sleepInfos.get(i);
                // Only rows whose dateStr exactly equals the computed day start are counted, and
                // the break keeps just the first match per day.
                if(currentIndex == (sleepInfo.getDateStr())){
                    // validCount counts days with sleep above zero and is the divisor for the
                    // average; achieveCount counts days reaching their target, which is 480
                    // minutes when the stored target is 0.
                    if(sleepInfo.getSleep() > 0){
                        validCount++;
                    }
                    if(sleepInfo.getSleep() >= (sleepInfo.getTotal() == 0?480:sleepInfo.getTotal())){
                        achieveCount++;
                    }
                    totalSleep += sleepInfo.getSleep();
                    totalDeep += sleepInfo.getDeep();
                    totalLight += sleepInfo.getLight();
                    totalStayUp += sleepInfo.getStayup();
                    totalWaking += sleepInfo.getWaking();
                    // Every day gets one bar, holding the matched sleep minutes or 0, but toasts
                    // are added only for days with data, so barToastBeanList can be shorter than
                    // barEntries.
                    barEntries.add(new BarEntry(x,Float.valueOf(sleepInfo.getSleep())));
                    barToastBeanList.add(new BarToastBean(sleepInfo.getDate(),sleepInfo.getSleep()/60 + "小时"+ sleepInfo.getSleep()%60 + "分钟"));
                    isEmpty = true;
                    break;
                }
            }
            if(!isEmpty){
                barEntries.add(new BarEntry(x,0));
            }
        }


        // The average is taken over days with sleep, not calendar days, and with no such day the
        // divisor is 1; for example, 1290 minutes over 3 days gives 430, shown as 7 and 10.
        int averageSleepPerDay = totalSleep / (validCount == 0?1:validCount);
        // The view bound as deepText shows total stay-up time in hours, and stayText shows the
        // number of days that met their target.
        deepText.setText(toHours(totalStayUp)+"");
        stayText.setText(achieveCount+"");
        // Below 60 minutes the hour shows 0 and the minute shows the whole average.
        hourText.setText(averageSleepPerDay >= 60? averageSleepPerDay/60 + "" :"0");
        minuteText.setText(averageSleepPerDay >= 60? averageSleepPerDay%60 + "" :averageSleepPerDay+"");
        barChart.setBarToast(barToastBeanList);
        barChart.setYValues(barEntries);
        barChart.invalidate();


    }

    public float toHours(float time) {
        // Divides as float before rounding to one decimal, so 50 minutes gives 0.8.
        return CommonUtils.roundOneDecimal(time/60);
    }
}
