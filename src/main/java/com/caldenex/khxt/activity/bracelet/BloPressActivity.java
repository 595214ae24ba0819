/*
 * Shows one day of blood-pressure readings and lets the user step back through earlier days.
 * initEvent picks the source. With a non-empty userId extra it always asks the server. Otherwise
 * it queries the local EcgDao for the logged-in user and uses that cache only for days more than
 * three days back; for other days loadData requests the server when a network is available and
 * shows cached rows when it is not. onRequestResult turns server rows into EcgDbBean objects,
 * stores new ones locally for the logged-in user's own data, and fills the headline values and the
 * list. Tapping a list row hands the record to BloPressDetailActivity through DataStore.
 */
package com.caldenex.khxt.activity.bracelet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.caldenex.khxt.adapter.bracelet.BloPressAdapter;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.HealthCaliBean;
import com.caldenex.khxt.bean.db.EcgDbBean;
import com.caldenex.khxt.db.dao.EcgDao;
import com.caldenex.khxt.greendao.EcgDbBeanDao;
import com.caldenex.khxt.session.DataStore;
import com.caldenex.khxt.session.PreferenceStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 血压
 *
 */

public class BloPressActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    /**
     * Shown by clearData when a day has nothing to list; showList hides it again.
     */
    private LinearLayout emptyLayout;

    /**
     * Headline systolic value, set by showRecords or reset to "0" by clearData.
     */
    private TextView sbpValueText;

    private TextView dbpValueText;

    private TextView dateText;

    private TextView titleText;

    private ImageView prevDateBtn;

    private ImageView nextDateBtn;

    private ImageView backBtn;

    private RecyclerView recyclerView;

    private BloPressAdapter adapter;

    /**
     * Selected day as yyyy-MM-dd; sent as health_date by requestHealthData and compared with today
     * by the next-day button.
     */
    private String date;

    /**
     * Local store of measurement records, queried per day in initEvent and written in
     * onRequestResult.
     */
    private EcgDao ecgRecordManager;

    /**
     * Result of the last local day query; it stays null when a non-empty userId sends initEvent
     * straight to the server. onRequestResult uses it to choose between saving fetched rows whole
     * and deduplicating them through saveNewRecords.
     */
    private List<EcgDbBean> records;

    /**
     * Filled from the "userId" intent extra. While it is empty the screen works on the logged-in
     * user's data and caches it; otherwise data comes only from the server and is not saved.
     */
    private String userId = "";

    /**
     * Days from today for the shown date: 0 is today and -1 is yesterday. The previous button
     * lowers it, and the next button raises it only while the date is before today.
     */
    int dayOffset = 0;


    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.title_back);
        prevDateBtn = (ImageView) findViewById(R.id.leftTv);
        dateText = (TextView) findViewById(R.id.dateTv);
        nextDateBtn = (ImageView) findViewById(R.id.rightTv);
        sbpValueText = (TextView) findViewById(R.id.ssyVaTv);
        dbpValueText = (TextView) findViewById(R.id.szyVaTv);
        titleText = (TextView) findViewById(R.id.title_content);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new BloPressAdapter(context, null, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // The field and the label both start at today; the local query in initEvent reads the day
        // back from the label.
        date = DateUtils.getDateAfterDays(0);
        dateText.setText(DateUtils.getDateAfterDays(0));
        ecgRecordManager = new EcgDao();
        titleText.setText("血压");
        // A missing intent or extras bundle leaves userId empty, so the screen falls back to the
        // logged-in user's local data.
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
    public void initData() {
        prevDateBtn.setOnClickListener(this);
        nextDateBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        // Today is formatted the same way as date, so the next button can compare the two strings
        // through DateUtils.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        switch (view.getId()) {
            // Clears the previous day's values before stepping back. Both date and the label are
            // set before initEvent because the server request reads date and the local query reads
            // the label.
            case R.id.leftTv:
                clearData();
                dayOffset--;
                date = DateUtils.getDateAfterDays(dayOffset);
                dateText.setText(date);
                initEvent();

                break;
            case R.id.rightTv:

                Calendar c = Calendar.getInstance();
                Date curDate = new Date(System.currentTimeMillis());
                Calendar cal = Calendar.getInstance();
                cal.setTime(curDate);

                String dateStr = "";
                dateStr = formatter.format(cal.getTime());
                // The date cannot move past today. Like the previous button, this one clears the
                // view before reloading.
                if (DateUtils.isDateOnOrAfter(date, dateStr)) {
                    return;
                } else {
                    clearData();
                    dayOffset++;
                    date = DateUtils.getDateAfterDays(dayOffset);
                    dateText.setText(date);
                    initEvent();
                }


                break;
            case R.id.title_back:

                finish();
                break;
        }

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemChosen(Object object) {
        EcgDbBean bean = (EcgDbBean) object;
        // Failed measurements, and ones with a zero systolic or diastolic value, have nothing to
        // show in detail, so only a toast appears.
        if (!bean.isSuccess() || bean.getEcgBeanSBP() == 0 || bean.getEcgBeanDBP() == 0) {
            showToast("测量失败");
            return;
        }
        Intent intent = new Intent(context, BloPressDetailActivity.class);
        // The record goes through the shared DataStore under "INTENT", the key
        // BloPressDetailActivity reads, and not as an intent extra.
        DataStore.getInstance().put("INTENT", bean);
        startActivity(intent);
    }

    @Override
    public void initEvent() {

        if (!CommonUtils.isEmptyOrNull(userId)) {
            requestHealthData(userId);
        } else {
            long todayStartTime = 0;
            long todayEndTime = 0;
            String time = dateText.getText().toString();
            todayStartTime = DateUtils.parseDate(time);
            // The range bounds are strings because DateStr is matched with between(); both bounds
            // are epoch millisecond values written as text.
            String str1 = "" + todayStartTime;
            // 86399999 ms is one day (86,400,000 ms) less one millisecond, so the range covers the
            // whole day from its first to its last millisecond.
            todayEndTime = todayStartTime + 86399999;
            String str2 = "" + todayEndTime;
            //获取当天的所有测量记录
            records = ecgRecordManager.queryOrdered(
                    EcgDbBeanDao.Properties.UId.eq(PreferenceStore
                            .getInstance(this).getUserInfo()
                            .getUserId()),
                    EcgDbBeanDao.Properties.DateStr.between(str1, str2),
                    EcgDbBeanDao.Properties.DateStr);
            // Cached rows are used directly only for days more than three days back (dayOffset -4
            // or lower). Today and the three days before it are fetched again, unless loadData
            // finds no network.
            if (records != null && records.size() > 0 && dayOffset < -3) {
                showRecords(records);
                adapter.updateData(records);
                showList();
                return;
            } else {
                loadData();
                return;
            }
        }
    }

    /**
     * Puts the first usable reading into the headline; the loop stops at the first successful
     * record with nonzero systolic and diastolic values. For records [failed, 120/80, 130/85] it
     * shows 120/80. A single unusable record shows 0/0, and several unusable ones leave the
     * headline as it was.
     */
    private void showRecords(List<EcgDbBean> records) {
        for (int i = 0; i < records.size(); i++) {
            EcgDbBean bean = records.get(i);
            int sbp = bean.getEcgBeanSBP();
            int dbp = bean.getEcgBeanDBP();
            if (records.size() == 1 && (sbp == 0 || dbp == 0 || !bean.getIsSuccess())) {
                sbpValueText.setText("0");
                dbpValueText.setText("0");
            }
            if (sbp != 0 && dbp != 0 && bean.getIsSuccess()) {
                sbpValueText.setText("" + sbp);
                dbpValueText.setText("" + dbp);
                break;
            }
        }
    }

    /**
     * Request code 101 is the value onRequestResult switches on to parse the reply, and the date
     * sent is the selected day in yyyy-MM-dd.
     */
    private void requestHealthData(String userId) {
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(userId)) {
            params.put("count", "" + records.size());
        }
        params.put("health_userid", userId);
        params.put("health_date", date);
        requestWithProgress(101, ApiUrls.HEALTH_DATA, params);
    }


    @Override
    public void onRequestResult(int method, int what, String msgs, String result, Map<String, Object> map) {
        // Result code 3 falls back to whatever local rows the last day query found, or clears the
        // screen when there are none.
        if (what == 3) {
            if (records != null && records.size() > 0) {
                showRecords(records);
                adapter.updateData(records);
                showList();
            } else {
                clearData();
                return;
            }
            return;
        }
        // Every other code except 1 clears the screen.
        if (what != 1) {
            clearData();
            return;
        }
        int flag = method;
        switch (flag) {
            case 101:
                // Each server row becomes an EcgDbBean owned by the logged-in user and marked as
                // uploaded, so the same list both feeds the screen and can be stored.
                List<HealthCaliBean> beans = JSON.parseArray(result, HealthCaliBean.class);
                if (beans != null && beans.size() > 0) {
                    List<EcgDbBean> ecgDbBeans = new ArrayList<>();
                    for (int i = 0; i < beans.size(); i++) {
                        HealthCaliBean bean = beans.get(i);
                        EcgDbBean dbBean = new EcgDbBean();
                        dbBean.setUId(PreferenceStore.getInstance(this).getUserInfo().getUserId());
                        dbBean.setEcgBeanDBP(bean.getHealth_blood_pressure_low());
                        dbBean.setEcgBeanHR(bean.getHealth_heart_rate());
                        dbBean.setEcgBeanSBP(bean.getHealth_blood_pressure_high());
                        dbBean.setHealthBodyIndex(bean.getHealth_score_body());
                        dbBean.setHealthFatigueIndex(bean.getHealth_score_fatigue());
                        dbBean.setHealthHrvIndex(bean.getHealth_score_total());
                        dbBean.setHealtHeartIndex(bean.getHealth_score_heart());
                        dbBean.setHealthLoadIndex(bean.getHealth_score_mind());
                        dbBean.setEcgData(bean.getHealth_ecg_raw_data());
                        dbBean.setPpgData(bean.getHealth_ppg_raw_data());
                        dbBean.setDate(bean.getHealth_ppg_raw_data());
                        // DateStr receives DateUtils.parseDate of the health date, the same
                        // conversion initEvent uses for its day range, so saved rows are found
                        // again by that query.
                        dbBean.setDateStr(DateUtils.parseDate(bean.getHealth_date()));
                        dbBean.setDate(bean.getHealth_date());
                        dbBean.setHealthId(bean.getHealth_id());
                        // A health_hrv_status of 3 marks the measurement as failed; every other
                        // status counts as success.
                        dbBean.setIsSuccess(bean.getHealth_hrv_status() == 3 ? false : true);
                        dbBean.setUpload(true);
                        ecgDbBeans.add(dbBean);
                    }
                    // Only the logged-in user's own data is cached. With no local rows for the day
                    // everything is saved; otherwise saveNewRecords skips rows already stored.
                    if (CommonUtils.isEmptyOrNull(userId)) {
                        if (records == null || records.size() == 0) {
                            ecgRecordManager.saveList(ecgDbBeans);
                        } else {
                            saveNewRecords(ecgDbBeans);
                        }
                    }
                    showRecords(ecgDbBeans);
                    adapter.updateData(ecgDbBeans);
                    showList();
                    return;
                } else {
                    clearData();
                    return;
                }
        }
    }

    /**
     * Copies the fetched rows, drops each one whose date (parsed to milliseconds) equals the date
     * of a stored record, and saves what remains. A date that fails to parse counts as 0, so two
     * unparsable dates are treated as equal.
     */
    private void saveNewRecords(List<EcgDbBean> ecgDbBeans) {
        List<EcgDbBean> saveDbBeans = new ArrayList<>();
        for (int i = 0; i < ecgDbBeans.size(); i++) {
            saveDbBeans.add(ecgDbBeans.get(i));
        }
        for (int i = 0; i < records.size(); i++) {
            long oldTime = 0;
            try {
                oldTime = parseDateToMillis(records.get(i).getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            for (int j = 0; j < saveDbBeans.size(); j++) {
                long newTime = 0;
                try {
                    newTime = parseDateToMillis(saveDbBeans.get(j).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (oldTime == newTime) {
                    saveDbBeans.remove(j);
                }
            }
        }
        ecgRecordManager.saveList(saveDbBeans);
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the device's default time zone and returns epoch milliseconds;
     * the round trip through a string leaves the value unchanged. Any other format throws
     * ParseException.
     */
    public static long parseDateToMillis(String str) throws ParseException {
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeStamp = simpleFormat.parse(str).getTime();
        String t = String.valueOf(timeStamp);
        return Long.parseLong(t);
    }

    /**
     * Requests the logged-in user's data when a network is available. Offline, it shows any cached
     * rows for the day, whatever their age, and otherwise leaves the screen as it was.
     */
    private void loadData() {
        if (records != null && records.size() > 0 && dayOffset < -3) {
            showRecords(records);
            adapter.updateData(records);
            showList();
        } else {
            if (isNetworkAvailable()) {
                String userId = getUserManager().getUserInfo().getUserId();
                requestHealthData(userId);

            } else {
                if (records != null && records.size() > 0) {
                    showRecords(records);
                    adapter.updateData(records);
                    showList();
                }
            }
        }
    }

    private void showList() {
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

    }

    /**
     * Resets the screen to its empty state: a 0/0 headline, an empty adapter, and the empty layout
     * in place of the list.
     */
    private void clearData() {
        sbpValueText.setText("0");
        dbpValueText.setText("0");
        adapter.updateData(null);
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_bloodpress_view;
    }
}
