/*
 * Shows one day's heart-rate records and lets the user step back and forward by day, never past
 * today. initView wires the views and reads an optional "userId" extra. initEvent runs after each
 * day change and picks a source. For another user it asks the server and saves nothing. For the
 * logged-in user it first queries the local database for the day, then either shows those rows or
 * goes through loadData to the server. onRequestResult turns server records into EcgDbBean rows,
 * stores the new ones when the day matches, and refreshes the list. Tapping a record hands it
 * through DataStore to the detail screen.
 */
package com.caldenex.khxt.activity.bracelet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.DateUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.adapter.bracelet.ECGHeartAdapter;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.HealthCaliBean;
import com.caldenex.khxt.bean.db.EcgDbBean;
import com.caldenex.khxt.db.dao.EcgDao;
import com.caldenex.khxt.greendao.EcgDbBeanDao;
import com.caldenex.khxt.session.DataStore;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.view.FullLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 心率界面
 */
public class ECGHeartActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    /**
     * Empty means the logged-in user's own data, which is read from and saved to the local
     * database; non-empty means another user, whose data is only fetched from the server and never
     * saved.
     */
    private String userId = "";
    /**
     * Days relative to today: 0 is today and negative values are past days. The left button
     * decrements it; the right button increments it only while currentDate is before today.
     */
    private int dayOffset = 0;

    private ImageView leftBtn;
    private ImageView backBtn;
    private ImageView rightBtn;
    // 显示日期
    private TextView dateText;
    // 显示心率
    private TextView bpmText;
    // 显示标题
    private TextView titleText;

    // 无数据提示
    private LinearLayout emptyLayout;
    // 数据存储bean
    private List<EcgDbBean> ecgRecords;

    // Recycle Adapter
    private RecyclerView recyclerView;
    private ECGHeartAdapter adapter;

    // 当前选择日期
    private String currentDate;

    private EcgDao dbManager;

    @Override
    public int getLayoutId() {
        return R.layout.act_ecgheart_view;
    }

    /**
     * 初始化UI
     */
    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.title_back);
        leftBtn = (ImageView) findViewById(R.id.leftTv);
        dateText = (TextView) findViewById(R.id.dateTv);
        rightBtn = (ImageView) findViewById(R.id.rightTv);
        bpmText = (TextView) findViewById(R.id.bpmHeartTv);
        titleText = (TextView) findViewById(R.id.title_content);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // The adapter starts with no data, and this activity is its click listener, so taps arrive
        // in onItemChosen.
        adapter = new ECGHeartAdapter(context, null, this);
        recyclerView.setLayoutManager(new FullLinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // currentDate and dateText start with the same value and are kept in step on every day
        // change; initEvent reads dateText while requestEcgData and onRequestResult read
        // currentDate.
        currentDate = DateUtils.getDateAfterDays(0);
        dateText.setText(DateUtils.getDateAfterDays(0));

        dbManager = new EcgDao();
        titleText.setText("心率");

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("userId")) {
                    userId = bundle.getString("userId");
                }
            }
        }
    }

    @Override
    public void initListener() {
        backBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        Calendar curArr = Calendar.getInstance();
        // Builds today's date in the same yyyy-MM-dd form as currentDate so the right button can
        // compare the two.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        switch (v.getId()) {
            case R.id.leftTv:
                clearData();
                dayOffset--;
                currentDate = DateUtils.getDateAfterDays(dayOffset);
                dateText.setText(currentDate);
                initEvent();
                break;
            case R.id.rightTv:
                Date date = new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // When the shown day is today or later, the click returns before clearData, so the
                // list stays and dayOffset never moves into the future.
                if (DateUtils.isDateOnOrAfter(currentDate, sdf.format(cal.getTime()))) {
                    return;
                }
                clearData();
                dayOffset++;
                currentDate = DateUtils.getDateAfterDays(dayOffset);
                dateText.setText(currentDate);
                initEvent();
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String msg, String result, Map<String, Object> resultMap) {
        // With result code 3, the records from the last local query are shown if there are any;
        // otherwise the empty view is shown.
        if (resultCode == 3) {
            if (ecgRecords != null && ecgRecords.size() > 0) {
                showHeartRate(ecgRecords);
                adapter.updateData(ecgRecords);
                bpmText.setVisibility(View.VISIBLE);
                showList();
            } else {
                clearData();
            }
        } else if (resultCode == 1) {
            if (requestCode == 101) {
                // Request code 101 is the server query sent by requestEcgData.
                List<HealthCaliBean> healthBeans = JSON.parseArray(result, HealthCaliBean.class);
                if (healthBeans != null && healthBeans.size() > 0) {
                    List<EcgDbBean> etdbs = new ArrayList<>();
                    for (int i = 0; i < healthBeans.size(); ++i) {
                        HealthCaliBean hc = healthBeans.get(i);
                        EcgDbBean ed = new EcgDbBean();
                        // Each row is tagged with the logged-in user's id, the same key initEvent
                        // filters on.
                        ed.setUId(PreferenceStore.getInstance(this).getUserInfo().getUserId());
                        ed.setEcgBeanDBP(hc.getHealth_blood_pressure_low());
                        ed.setEcgBeanHR(hc.getHealth_heart_rate());
                        ed.setEcgBeanSBP(hc.getHealth_blood_pressure_high());
                        ed.setHealthBodyIndex(hc.getHealth_score_body());
                        ed.setHealthFatigueIndex(hc.getHealth_score_fatigue());
                        ed.setHealthHrvIndex(hc.getHealth_score_total());
                        ed.setHealtHeartIndex(hc.getHealth_score_heart());
                        ed.setHealthLoadIndex(hc.getHealth_score_mind());
                        ed.setEcgData(hc.getHealth_ecg_raw_data());
                        ed.setPpgData(hc.getHealth_ppg_raw_data());
                        ed.setDate(hc.getHealth_ppg_raw_data());
                        ed.setDateStr(DateUtils.parseDate(hc.getHealth_date()));
                        ed.setHealthId(hc.getHealth_id());
                        // This later setDate call sets the value that remains, replacing the one
                        // set two lines above.
                        ed.setDate(hc.getHealth_date());
                        // A record counts as failed only when its HRV status is 3; every other
                        // status marks it successful.
                        ed.setIsSuccess(hc.getHealth_hrv_status() == 3 ? false : true);
                        ed.setUpload(true);
                        etdbs.add(ed);
                    }

                    // 同步到数据库
                    if (CommonUtils.isEmptyOrNull(userId) && etdbs.get(0).getDate().startsWith(currentDate)) {
                        // ecgRecords still holds the local rows from the last initEvent query; if
                        // there are none, every server row is saved, otherwise mergeRemoteRecords
                        // saves only the ones missing locally.
                        if (ecgRecords == null || ecgRecords.size() == 0) {  // 数据库无数据
                            dbManager.saveList(etdbs);
                        } else {  // 数据库有数据，选取没有的插入
                            mergeRemoteRecords(etdbs);
                        }
                    }
                    // 刷新界面
                    adapter.updateData(etdbs);
                    showHeartRate(etdbs);
                    showList();
                } else {
                    clearData();
                }
            }
        } else {
            clearData();
        }
    }

    @Override
    public void initEvent() {
        // 只查看，不保存数据到数据库
        if (!CommonUtils.isEmptyOrNull(userId)) {
            requestEcgData(userId);
            return;
        }

        // parseDate is treated as returning the start of the day in milliseconds; adding
        // 1000*60*60*24 - 1 = 86,399,999 gives the last millisecond of that day, so the range
        // covers the whole day.
        String dateStart = DateUtils.parseDate(dateText.getText().toString()) + "";
        String dateEnd = (Long.valueOf(dateStart) + 1000 * 60 * 60 * 24 - 1) + "";

        PreferenceStore ps = PreferenceStore.getInstance(this);
        // Loads the logged-in user's rows whose DateStr falls in the day, ordered by DateStr.
        ecgRecords = dbManager.queryOrdered(EcgDbBeanDao.Properties.UId.eq(ps.getUserInfo().getUserId()), EcgDbBeanDao.Properties.DateStr.between(dateStart, dateEnd), EcgDbBeanDao.Properties.DateStr);

        // 显示心率
        if (ecgRecords != null && ecgRecords.size() > 0 && dayOffset < -3) {
            showHeartRate(ecgRecords);
            adapter.updateData(ecgRecords);
            showList();
        } else {
            loadData();
        }
    }

    /**
     * Shows the heart rate of the first record that has a non-zero rate and succeeded. A single
     * failed or zero record shows "0". With several records, none usable, bpmText keeps its
     * previous text.
     */
    private void showHeartRate(List<EcgDbBean> ecgRecords) {
        EcgDbBean ecg;
        int hrt;
        for (int i = 0; i < ecgRecords.size(); ++i) {
            ecg = ecgRecords.get(i);
            hrt = ecg.getEcgBeanHR();
            if (ecgRecords.size() == 1 && (hrt == 0 || !ecg.getIsSuccess())) {
                bpmText.setText("0");
            }
            if (hrt != 0 && ecg.getIsSuccess()) {
                bpmText.setText(hrt + "");
                break;
            }
        }
    }

    /**
     * 从服务器获取当前日期心率数据
     */
    private void requestEcgData(String userId) {
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(userId)) {
            // The "count" parameter is added only for an empty id, and its value is the number of
            // local rows.
            params.put("count", "" + ecgRecords.size());
        }
        params.put("health_userid", userId);
        params.put("health_date", currentDate);
        // The reply comes back through onRequestResult with request code 101.
        requestWithProgress(101, ApiUrls.HEALTH_RECORDS, params);
    }

    /**
     * 加载心率数据
     */
    private void loadData() {
        // 获取手环数据
        if (ecgRecords != null && ecgRecords.size() > 0 && dayOffset < -3) {
            showHeartRate(ecgRecords);
            adapter.updateData(ecgRecords);
            showList();
        } else {
            // Online means the server is asked even when local records exist. The offline
            // branch shows local records for any day.
            if (isNetworkAvailable()) {
                requestEcgData(getUserManager().getUserInfo().getUserId());
            } else {
                // Offline with no local rows, nothing changes here; the day change has already run
                // clearData, so the empty view stays.
                if (ecgRecords != null && ecgRecords.size() > 0) {
                    showHeartRate(ecgRecords);
                    adapter.updateData(ecgRecords);
                    showList();
                }
            }
        }
    }

    /**
     * 显示无数据提示
     */
    private void clearData() {
        // Resets the screen to its no-data state: the rate shows "0", the adapter is emptied, and
        // the empty hint replaces the list.
        bpmText.setText("0");
        adapter.updateData(null);
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 显示数据列表
     */
    private void showList() {
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 合并服务器数据和数据库数据
     */
    private void mergeRemoteRecords(List<EcgDbBean> remoteRecords) {
        // For each server row, scans the local rows for the same DateStr. The inner loop runs one
        // step past the end as a sentinel: reaching j == size means no match, so the row is kept.
        // Example: local {100, 200} and server {200, 300} saves only 300. Two identical server
        // rows with no local match are both kept.
        List<EcgDbBean> dbRecords = new ArrayList<>();
        for (int i = 0; i < remoteRecords.size(); ++i) {
            long date = remoteRecords.get(i).getDateStr();
            for (int j = 0; j <= ecgRecords.size(); ++j) {
                if (j == ecgRecords.size()) {
                    dbRecords.add(remoteRecords.get(i));
                } else if (date == ecgRecords.get(j).getDateStr()) {
                    break;
                }
            }
        }

        // The database is written only when at least one new row was found.
        if (dbRecords.size() != 0) {
            dbManager.saveList(dbRecords);
        }
    }

    @Override
    public void onItemClick(int position) {
    }

    /**
     * 查看数据详情
     *
     * @param o
     */
    @Override
    public void onItemChosen(Object o) {
        EcgDbBean bean = (EcgDbBean) o;
        // Opens the detail screen only for a successful record whose classifyHeartRate result is
        // not 3; otherwise a failure toast is shown.
        if (bean.isSuccess() && CommonUtils.classifyHeartRate(bean.getEcgBeanHR()) != 3) {
            Intent intent = new Intent(context, ECGHeartDetailActivity.class);
            // The record is passed through DataStore under "INTENT" rather than in the Intent;
            // ECGHeartDetailActivity reads it back in initView.
            DataStore.getInstance().put("INTENT", bean);
            startActivity(intent);
        } else {
            showToast("测量失败");
        }
    }
}
