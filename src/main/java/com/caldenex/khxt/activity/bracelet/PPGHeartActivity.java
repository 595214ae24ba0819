/*
 * Shows one day's wrist-band heart-rate summary (sleep average, day average, max, min) and a
 * per-sample line chart, with arrows to step back a day or forward, but not past today. For a
 * linked person's id passed in the intent, each day is fetched from the server and only displayed.
 * Otherwise, initEvent first reads the local PoHeartDao cache for the logged-in user and that day.
 * On a miss it requests the server, and onRequestResult stores the reply and calls initEvent again
 * so the cached row is drawn. Failed, empty or error replies reset the view through clearData.
 */
package com.caldenex.khxt.activity.bracelet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.DateUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.HeartRateBean;
import com.caldenex.khxt.bean.db.PoHeartDbBean;
import com.caldenex.khxt.db.dao.EcgDao;
import com.caldenex.khxt.db.dao.PoHeartDao;
import com.caldenex.khxt.greendao.PoHeartDbBeanDao;
import com.caldenex.khxt.session.LogUtil;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.view.chart.NursLineChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*ppg心率*/
public class PPGHeartActivity extends BaseActivity implements View.OnClickListener {
    private ImageView leftArrow;
    private TextView dateTv;
    private ImageView rightArrow;
    private TextView sleepAvgTv;
    private TextView dayAvgTv;
    private TextView dayMaxTv;
    private TextView dayMinTv;
    private NursLineChart heartChart;
    /**
     * Day being shown, as returned by DateUtils.getDateAfterDays(dayOffset). onClick keeps it in
     * step with dateTv's text: the request sends this field, while the cache lookup reads the text
     * view.
     */
    private String currentDate;
    /**
     * Id of a linked person taken from the extras. Empty selects the logged-in user's cached path;
     * non-empty makes every refresh a server request whose reply is never stored.
     */
    private String userId="";
    private PoHeartDao dbManager;/*ppg数据库管理*/
    private EcgDao braceletHelper;
    /**
     * Offset in days from today: 0 is today, -2 is two days back. Going back has no lower limit;
     * going forward stops at today.
     */
    int dayOffset = 0;

    @Override
    public void initView() {
        leftArrow = (ImageView) findViewById(R.id.leftTv);
        dateTv = (TextView) findViewById(R.id.dateTv);
        rightArrow = (ImageView) findViewById(R.id.rightTv);

        sleepAvgTv = (TextView) findViewById(R.id.slPjHeartTv);
        dayAvgTv = (TextView) findViewById(R.id.pjHeartTv);
        dayMaxTv = (TextView) findViewById(R.id.maxHeartTv);
        dayMinTv = (TextView) findViewById(R.id.minHeartTv);
        heartChart = (NursLineChart) findViewById(R.id.ppgHeartView);

        currentDate = DateUtils.getDateAfterDays(0);
        dateTv.setText(DateUtils.getDateAfterDays(0));
        /*折线图默认值*/
        heartChart.setXValues(NursLineChart.getDayXData());
        heartChart.setNoDataText("");
        /*得到数据库实例*/
        dbManager = new PoHeartDao();
        /*获取关联人ID*/
        if(getIntent()!=null){
            Bundle bundle=getIntent().getExtras();
            if(bundle!=null&&bundle.containsKey("userId")){
                userId=bundle.getString("userId");
            }
        }
    }

    @Override
    public void initData() {
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        dateTv.setText(DateUtils.getDateAfterDays(0));
    }

    @Override
    public void onClick(View v) {
        Calendar cal = null;
        // Today is formatted as yyyy-MM-dd so it can be compared with currentDate in the
        // right-arrow case.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        switch (v.getId()) {
            case R.id.leftTv:
                dayOffset--;
                currentDate = DateUtils.getDateAfterDays(dayOffset);
                dateTv.setText(currentDate);
                initEvent();
                break;
            case R.id.rightTv:
                cal = Calendar.getInstance();
                Date date = new Date();
                cal.setTime(date);
                String currentDay = sdf.format(cal.getTime());
                // If DateUtils.isDateOnOrAfter holds for currentDate against today, the click
                // returns before changing dayOffset, so the view cannot move into future days.
                boolean isDateOnOrAfter = DateUtils.isDateOnOrAfter(currentDate, currentDay);
                if (isDateOnOrAfter) {
                    return;
                }
                dayOffset++;
                currentDate = DateUtils.getDateAfterDays(dayOffset);
                dateTv.setText(currentDate);
                initEvent();
                break;
        }
    }

    @Override
    public void initListener() {
        braceletHelper = new EcgDao();
    }

    @Override
    public void initEvent() {
        /*如果账号数据获取id*/
        if(!CommonUtils.isEmptyOrNull(userId)){
            requestHeartData(userId);
            LogUtil.logError("data","关联人ID："+userId);
        }else {
            /*根据日期到数据库查询数据*/
            String dateString=dateTv.getText().toString();
            // The cache key is DateUtils.parseDate of the day text, stored as a string.
            // onRequestResult saves rows under DateUtils.parseDate of the server's date, so a
            // lookup matches a saved row only when both strings parse to the same value.
            long dates=DateUtils.parseDate(dateString);
            String date=dates+"";
            List<PoHeartDbBean> poHeartDbBeans = dbManager.queryByConditions(
                    PoHeartDbBeanDao.Properties.UId.eq(PreferenceStore.getInstance(this).getUserInfo().getUserId()),
                    PoHeartDbBeanDao.Properties.DateStr.eq(date));
            if (poHeartDbBeans!= null && poHeartDbBeans.size() > 0) {
                PoHeartDbBean bean=poHeartDbBeans.get(0);
                int slPj=bean.getPoHeartSleepAvg();
                int pj=bean.getPoHeartDayAvg();
                int max = bean.getPoHeartDayMax();
                int min = bean.getPoHeartDayMin();
                sleepAvgTv.setText(slPj+"");
                dayAvgTv.setText(pj+"");
                dayMaxTv.setText(max+"");
                dayMinTv.setText(min+"");
                //显示折线图
                List<String> dataList=new ArrayList<>();
                // Bracketed data is treated as a JSON array. Both escaped quotes (backslash plus
                // quote) and plain quotes are stripped first, so a value like ["72","75"] becomes
                // [72,75] and parses to the strings "72" and "75".
                if(!CommonUtils.isEmptyOrNull(bean.getPoHeartData())&&bean.getPoHeartData().contains("[")){
                    String heartRateStr = bean.getPoHeartData();
                    heartRateStr=heartRateStr.replace("\\\"","");
                    heartRateStr=heartRateStr.replace("\"","");
                    dataList= JSON.parseArray(heartRateStr,String.class);/*ppg心跳值数组*/
                }
                else if(!CommonUtils.isEmptyOrNull(bean.getPoHeartData())) {
                    String heartRateStr = bean.getPoHeartData().replace("\"","");
                    String[] devices = heartRateStr.split(",");
                    if (devices.length > 0) {
                        for (int i = 0; i < devices.length; i++) {
                            dataList.add(devices[i]);
                        }
                    }
                }

                List<Entry> list=new ArrayList<>();
                // Each sample becomes a point with its list index as x. For example, the second
                // value 75 becomes (1, 75.0). A value that is not a number makes Float.valueOf
                // throw NumberFormatException.
                for (int i = 0; i < dataList.size(); i++) {
                    String y = dataList.get(i);
                    list.add(new BarEntry(i, Float.valueOf(y)));
                }
                heartChart.setYValues(list);
                heartChart.invalidate();
            } else {
                // Cache miss: the server is asked for the logged-in user's id taken from
                // getUserManager. Its reply comes back through onRequestResult, which saves it and
                // re-enters this method.
                requestHeartData(getUserManager().getUserInfo().getUserId());
            }
        }
    }

    /**
     * The userId parameter shadows the field; the date sent is always currentDate, not dateTv's
     * text.
     */
    private void requestHeartData(String userId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("heart_rate_userid", userId);
        map.put("heart_rate_date", currentDate);
        // Request code 101 is the only code onRequestResult handles; replies with any other code
        // are ignored.
        requestWithProgress(101, ApiUrls.HEART_RATE_DATA, map);
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String errorMsg, String data, Map<String, Object> dataMap) {
        // Anything other than resultCode 1 is treated as failure and resets the display to zeros.
        if (resultCode == 1) {
            switch (requestCode) {
                case 101:
                    HeartRateBean heartRateBean = JSON.parseObject(data, HeartRateBean.class);
                    if (heartRateBean!=null) {
                        //保存到数据库
                        PoHeartDbBean dbBean = new PoHeartDbBean();
                        dbBean.setUId(PreferenceStore.getInstance(this).getUserInfo().getUserId());
                        long dateStr = DateUtils.parseDate(heartRateBean.getHeart_rate_date());
                        dbBean.setDateStr(dateStr);
                        dbBean.setDate(heartRateBean.getHeart_rate_date());
                        dbBean.setPoHeartDayAvg(heartRateBean.getHeart_rate_allday_avg());
                        dbBean.setPoHeartDayMax(heartRateBean.getHeart_rate_allday_max());
                        dbBean.setPoHeartDayMin(heartRateBean.getHeart_rate_allday_min());
                        dbBean.setPoHeartSleepMax(heartRateBean.getHeart_rate_allday_max());
                        dbBean.setPoHeartSleepAvg(heartRateBean.getHeart_rate_sleep_avg());
                        dbBean.setPoHeartSleepMin(heartRateBean.getHeart_rate_allday_min());
                        dbBean.setPoHeartDayMin(heartRateBean.getHeart_rate_allday_min());
                        dbBean.setPoHeartData(heartRateBean.getHeart_rate_raw_data());
                        //如果账号数据获取id
                        if(!CommonUtils.isEmptyOrNull(userId)){
                            int slPj=dbBean.getPoHeartSleepAvg();
                            int pj=dbBean.getPoHeartDayAvg();
                            int max = dbBean.getPoHeartDayMax();
                            int min = dbBean.getPoHeartDayMin();
                            sleepAvgTv.setText(slPj+"");
                            dayAvgTv.setText(pj+"");
                            dayMaxTv.setText(max+"");
                            dayMinTv.setText(min+"");
                            //显示折线图
                            List<String> dataList=new ArrayList<>();
                            String heartRateStr = dbBean.getPoHeartData();
                            if(!CommonUtils.isEmptyOrNull(heartRateStr)){
                                if(!heartRateStr.contains("[")){
                                    heartRateStr = heartRateStr.replaceAll("\"","");
                                    String[] devices = heartRateStr.split(",");
                                    for (int i = 0; i < devices.length; i++) {
                                        dataList.add(devices[i]);
                                    }
                                }
                                else {
                                    dataList= JSON.parseArray(dbBean.getPoHeartData(),String.class);/*ppg心跳值数组*/
                                }

                            }
                            List<Entry> list=new ArrayList<>();

                            for (int i = 0; i < dataList.size(); i++) {
                                String y = dataList.get(i);
                                list.add(new BarEntry(i, Float.valueOf(y)));
                            }
                            heartChart.setYValues(list);
                            heartChart.invalidate();
                        }else {
                            // The query fetches one cached row for the logged-in user via
                            // queryLimited on Id. If that row has the same parsed date, it takes
                            // its id and is updated in place; otherwise a new row is saved.
                            // Afterwards initEvent re-reads the cache, which now hits for
                            // currentDate when the saved date key matches.
                            List<PoHeartDbBean> poHeartDbBeans = dbManager.queryLimited(
                                    PoHeartDbBeanDao.Properties.UId.eq(PreferenceStore.getInstance(this).getUserInfo().getUserId()),
                                    PoHeartDbBeanDao.Properties.Id, 1);/*ppg数据量查询*/
                            if (poHeartDbBeans != null && poHeartDbBeans.size() > 0) {
                                long dateStr1 = poHeartDbBeans.get(0).getDateStr();
                                if (dateStr1 == dateStr) {
                                    dbBean.setId(poHeartDbBeans.get(0).getId());/*如果数据库中有则更新数据库*/
                                    dbManager.update(dbBean);
                                } else {
                                    dbManager.save(dbBean);
                                }
                            } else {
                                dbManager.save(dbBean);
                            }
                            //初始化事件
                            initEvent();
                        }
                    }else {
                        // A reply that parses to null clears the display instead of caching
                        // anything.
                        clearData();
                    }
                    break;


            }
        }else {
            clearData();
        }
    }

    @Override
    public void onRequestError(int requestCode, int statusCode, Exception error) {
        super.onRequestError(requestCode, statusCode, error);
        // Network or parse errors also reset the display after the base class has handled them.
        clearData();
    }

    /*清空显示数据*/
    private void clearData() {
        // Resets all four figures to "0" and loads the chart's default day Y data, so a previous
        // day's values never stay on screen after a failure.
        sleepAvgTv.setText("0");
        dayAvgTv.setText("0");
        dayMaxTv.setText("0");
        dayMinTv.setText("0");
        heartChart.setYValues(NursLineChart.getDayYData());
        heartChart.invalidate();
    }
    @Override
    public int getLayoutId() {
        return R.layout.act_ppgheart_view;
    }
}
