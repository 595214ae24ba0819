/*
 * Shows a week of step records as seven bars, with a step total and an average completion rate,
 * and pages a week back or forward with the arrow icons. initView fixes the first week range and
 * the chart axes; initEvent, and the EmptyHolder handler that repeats it, then load that range.
 * For the signed-in user, local MotionInfo rows are drawn directly when all seven days exist;
 * otherwise the MOVEMENT_WEEK request is sent, and another user's week always comes from the
 * server. The reply is saved locally for the own user, merged with the local rows and drawn by
 * showWeekData.
 */
package com.caldenex.khxt.fragment.bracelet.sport;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.data.BarEntry;
import com.caldenex.base.util.DateUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.holder.EmptyHolder;
import com.caldenex.khxt.db.dao.MotionDao;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseFragment;
import com.caldenex.khxt.bean.BarToastBean;
import com.caldenex.khxt.bean.SportBean;
import com.caldenex.khxt.bean.db.MotionInfo;
import com.caldenex.khxt.session.MotionUtils;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.greendao.MotionInfoDao;
import com.caldenex.khxt.view.chart.NursBarChart;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SportWeekFragment extends BaseFragment implements View.OnClickListener {

    //为true时直接请求otherUserId的数据，不读写本地数据库
    public boolean isOtherUser;

    /**
     * User whose week is requested when isOtherUser is set; it goes to the server as
     * movement_userid.
     */
    public int otherUserId;


    private ImageView iv_left;
    private TextView tv_date;
    private ImageView iv_right;
    private TextView tv_all_step;
    private TextView tv_completionRate;
    private TextView tv_percent;
    private TextView tv_heartRateAverage;
    private NursBarChart sportWeekChart;

    private MotionDao motionInfoManager;
    /**
     * Numeric day values of the shown week's first and last day, kept as strings; showWeekData
     * adds whole days in milliseconds to startDate to line records up, and requestSportData turns
     * both back into date text.
     */
    private String startDate, endDate;

    /**
     * 查看前一周（后一周）的请求index
     */
    private int weekIndex = -1;
    /**
     * Two-element range from DateUtils.getWeekRange in yyyy/MM/dd text, index 0 the first day and
     * index 1 the last; the right-arrow check and initEvent both read it.
     */
    String[] weekDates = null;
    /**
     * 一周的目标步数
     */
    private int target = 70000;
    //周卡路里汇总
    private float totalCalorie = 0;
    //周运动距离汇总
    private float totalDistance = 0;
    //周运动步数汇总
    private int totalStep = 0;
    //完成率平均值
    private float completionRate = 0;

    //本周运动数据
    private List<MotionInfo> motionList;
    /**
     * Localized label placed before the completion-rate percentage.
     */
    private String completionRateTemp;

    @Override
    public void initView() {
        completionRateTemp=getResources().getString(R.string.text_bracelet_scale);
        iv_left = (ImageView) getView().findViewById(R.id.leftTv);
        tv_date = (TextView) getView().findViewById(R.id.dateTv);
        iv_right = (ImageView) getView().findViewById(R.id.rightTv);
        tv_all_step = (TextView) getView().findViewById(R.id.stepsTv);
        tv_percent = (TextView) getView().findViewById(R.id.tvInfo);
        tv_completionRate = (TextView) getView().findViewById(R.id.plIndexTv);
        tv_heartRateAverage = (TextView) getView().findViewById(R.id.heartGGN);
        sportWeekChart = (NursBarChart) getView().findViewById(R.id.sportWeekChart);
        // The stored daily step goal times seven gives the weekly target, and showWeekData later
        // rebuilds it from each day's own target. Integer.valueOf throws if the stored goal is not
        // numeric text.
        target = (Integer.valueOf(PreferenceStore.getInstance(context).getStep()) * 7);

        //获得一周的日期数据

        weekDates = DateUtils.getWeekRange(Calendar.getInstance(), weekIndex, "yyyy/MM/dd");
        tv_date.setText(weekDates[0] + "-" + weekDates[1]);
        //默认显示棒状图
        sportWeekChart.setBarViewStatus(true);
        // The x axis always has seven slots, matching the seven bars showWeekData builds.
        sportWeekChart.setXValues(NursBarChart.getWeekXData());

        motionInfoManager = new MotionDao();
    }

    @Override
    public void initData() {
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        switch (v.getId()) {
            case R.id.leftTv:
                // Each tap moves the offset a full week back; the range is recomputed from today's
                // calendar, so the offset alone decides which week is shown.
                weekIndex -= 7;
                weekDates = DateUtils.getWeekRange(Calendar.getInstance(), weekIndex, "yyyy/MM/dd");
                tv_date.setText(weekDates[0] + "-" + weekDates[1]);
                initEvent();
                break;
            case R.id.rightTv:
                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Paging forward stops once the shown week ends on or after today, so no future
                // week is requested.
                if (DateUtils.isTimeOnOrAfter(weekDates[1], (format.format(calendar.getTime())), "yyyy/MM/dd")) {
                    return;
                } else {
                    weekIndex += 7;
                    weekDates = DateUtils.getWeekRange(calendar, weekIndex, "yyyy/MM/dd");
                    tv_date.setText(weekDates[0] + "-" + weekDates[1]);
                    initEvent();
                }
                break;
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initEvent() {
        // Both ends become numeric strings so the database can compare DateStr between them and
        // showWeekData can step from startDate day by day.
        startDate = "" + DateUtils.parseDate(weekDates[0]);
        endDate = "" + DateUtils.parseDate(weekDates[1]);
        if (isOtherUser) {
            requestSportData(otherUserId, startDate, endDate);
        } else {
            //查询数据库数据
            motionList = motionInfoManager.queryByConditions(MotionInfoDao.Properties.UId.eq(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId()),
                    MotionInfoDao.Properties.DateStr.between(startDate, endDate));
            // Only a full week of seven local rows is drawn straight from the database; any gap
            // sends the request, whose reply is merged with these rows in onRequestResult.
            if (motionList != null && motionList.size() == 7) {
                showWeekData(motionList);
            } else {
                requestSportData(Integer.parseInt("" + getUserManager().getUserInfo().getUserId()), startDate, endDate);
            }
        }

    }

    //请求当前周的运动数据
    private void requestSportData(int userId, String startDate, String endDate) {
        Map<String, Object> httpParams = new HashMap<>();
        httpParams.put("movement_userid", userId);
        // The numeric strings are parsed back and formatted as dates for the server.
        httpParams.put("movement_date_start", DateUtils.formatDate(Long.parseLong(startDate)));
        httpParams.put("movement_date_end", DateUtils.formatDate(Long.parseLong(endDate)));
        // Request code 101 is what onRequestResult matches to treat the reply as this week's data.
        requestWithLoading(101, ApiUrls.MOVEMENT_WEEK, httpParams);
    }

    //刷新UI的同时将目标和执行的数据也传进去进行绘制折线图
    private void showWeekData(List<MotionInfo> sportInfos) {
        // The totals are fields that outlive each call, so they are cleared first or they would
        // add up across weeks.
        totalCalorie = 0;
        totalDistance = 0;
        totalStep = 0;
        completionRate = 0;
        // With no records the chart gets the default week data and the labels show zero.
        if (sportInfos == null || (sportInfos != null && sportInfos.size() <= 0)) {
            tv_all_step.setText("0");
            tv_completionRate.setText(completionRateTemp + "0.00%");
            tv_percent.setText("");
            sportWeekChart.setYValues(NursBarChart.getWeekYData());
            sportWeekChart.invalidate();
            return;
        }
        // From here the weekly target is the sum of each day's own target, with 8000 used for any
        // day whose target is 0.
        target = 0;
        DecimalFormat df = new DecimalFormat("##0.00");
        boolean hasData;
        List<BarEntry> yVals = new ArrayList<>();
        float totalParessent = 0;
        int completionCount = 0;
        List<BarToastBean> barToastBeen=new ArrayList<>();
        // Each of the seven days gets one bar: the first record whose DateStr equals startDate
        // plus i days, or a zero bar when none matches, so the bar index equals the day offset.
        for (int i = 0; i < 7; i++) {

            //将7天都遍历拼装一下,没有数据的日期也进行拼装
            long day = Long.parseLong(startDate);
            hasData = false;
            for (int j = 0; j < sportInfos.size(); j++) {
                MotionInfo info = sportInfos.get(j);
                // 86400000 ms is one day; i*86400000 peaks at 518400000 for i = 6, inside int
                // range. The match is exact, so a record stamped at any other moment of the day
                // gets no bar.
                if (day + (i * 86400000 )== info.getDateStr()) {
                    totalCalorie += info.getMotionCalorie();
                    totalDistance += info.getMotionDiatance();
                    totalStep += info.getMotionStep();
                    target += (info.getMotionTar() == 0 ? 8000 : info.getMotionTar());
                    float parcent = 0;
                    // A day's percent is its steps over its target times 100, capped at 100, and 0
                    // when the target is 0 or steps are 30 or fewer; for example 4000 of 8000
                    // gives 50 and 10000 of 8000 gives 100.
                    if (info.getMotionTar() != 0 && info.getMotionStep() > 30) {
                        if ((float) info.getMotionStep() / (info.getMotionTar() == 0 ? 8000 : info.getMotionTar()) * 100 > 100) {
                            parcent = 100;
                        } else {
                            parcent = (float) info.getMotionStep() / (info.getMotionTar() == 0 ? 8000 : info.getMotionTar()) * 100;
                        }
                    } else {
                        parcent = 0;
                    }
                    totalParessent += parcent;
                    // Only days above 30 steps count toward the divisor of the average.
                    completionCount += (info.getMotionStep() > 30 ? 1 : 0);
                    hasData =true;
                    yVals.add(new BarEntry(i, Float.valueOf(info.getMotionStep())));
                    // Toast entries are added only for days with data, so their list positions
                    // need not match bar indices.
                    barToastBeen.add(new BarToastBean(info.getMotionDate(),info.getMotionStep()+"次"));
                    break;
                }
            }
            if (!hasData) {
                yVals.add(new BarEntry(i, 0));
            }
        }
        // The rate is the mean percent over counted days, rounded half up to two decimals; the
        // divisor becomes 1 when no day counts, so the result is 0. The two days above give (50 +
        // 100) / 2 = 75.00.
        completionRate = new BigDecimal(totalParessent / (completionCount == 0 ? 1 : completionCount)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        tv_all_step.setText(totalStep + "");
        // The shown value is capped at 100 again before being formatted as ##0.00.
        tv_completionRate.setText(completionRateTemp + df.format(completionRate > 100 ? 100 : completionRate) + "%");
        setTargetText(tv_percent, completionRate);
        sportWeekChart.setBarToast(barToastBeen);
        sportWeekChart.setYValues(yVals);
        sportWeekChart.invalidate();
    }

    //将网络获取的运动数据转换成本地数据结构并显示
    @Override
    public void onRequestResult(int requestCode, int resultCode, String desc, String data, Map<String, Object> params) {
        if (requestCode == 101) {
            // The reply is a JSON array of SportBean items, each converted to the local MotionInfo
            // form.
            List<SportBean> weekHealthBean = JSON.parseArray(data, SportBean.class);
            List<MotionInfo> sputils = new ArrayList<>();
            for (int i = 0; i < weekHealthBean.size(); i++) {
                MotionInfo info = MotionUtils.toMotionInfo(weekHealthBean.get(i));
                // Another user's records are only shown, never stored locally.
                if (!isOtherUser) {
                    //存储到数据库(网络数据覆盖本地数据)
                    List<MotionInfo> items = motionInfoManager.queryByConditions(MotionInfoDao.Properties.UId.eq(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId()), MotionInfoDao.Properties.DateStr.eq(info.getDateStr()));
                    if (items != null && items.size() != 0) {
                        //已存在,覆盖
                        MotionInfo item = items.get(0);
                        item.setUId(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId());
                        item.setMotionTar(info.getMotionTar());
                        item.setMotionJsonString(info.getMotionJsonString());
                        item.setMotionStep(info.getMotionStep());
                        item.setMotionDiatance(info.getMotionDiatance());
                        item.setMotionData(info.getMotionData());
                        item.setMotionCalorie(info.getMotionCalorie());
                        item.setCompRate(info.getCompRate());
                        item.setDateStr(info.getDateStr());
                        // The row now mirrors the server copy, so it is marked uploaded.
                        item.setIsUpload(true);
                        motionInfoManager.update(item);
                    } else {
                        //不存在,添加一条
                        info.setUId(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId());
                        motionInfoManager.save(info);
                    }
                }
                sputils.add(info);
            }
            //合并网络数据与本地数据
            List<MotionInfo> motionInfosAll = MotionUtils.mergeMotionInfo(sputils, motionList);
            showWeekData(motionInfosAll);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_everyweek_view;
    }

    /**
     * Reloads the shown week on the main thread whenever an EmptyHolder event is posted, with the
     * same database-first logic as initEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyHolder holder) {
        startDate = "" + DateUtils.parseDate(weekDates[0]);
        endDate = "" + DateUtils.parseDate(weekDates[1]);
        if (isOtherUser) {
            requestSportData(otherUserId, startDate, endDate);
        } else {
            //查询数据库数据
            motionList = motionInfoManager.queryByConditions(MotionInfoDao.Properties.UId.eq(PreferenceStore.getInstance(getActivity()).getUserInfo().getUserId()), MotionInfoDao.Properties.DateStr.between(startDate, endDate));
            if (motionList != null && motionList.size() == 7) {
                showWeekData(motionList);
            } else {
                requestSportData(Integer.parseInt("" + getUserManager().getUserInfo().getUserId()), startDate, endDate);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so events posted while the fragment is
        // stopped do not reload it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
