/*
 * Shows one day's ECG measurement records as a list and lets the user step back and forward a day
 * at a time, stopping at today. When the caller passes a userId extra, records come only from the
 * server for that user. Otherwise the day is first read from the local EcgDao. The server is
 * asked, when the network is up, if the local list is empty or the day is three or fewer days
 * back. Server replies become EcgDbBean rows, are saved locally only for the signed-in user, and
 * are pushed to the adapter. Tapping a successful record hands it to ElectroDetailActivity through
 * the DataStore singleton.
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
import com.caldenex.khxt.adapter.bracelet.ElectroAdapter;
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
 * 心电历史记录界面
 */
public class ElectroActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    private ImageView backButton;
    private TextView dateText;
    private TextView bpmText;
    private TextView titleText;
    private RecyclerView recyclerView;
    private ImageView leftButton;
    private ImageView rightButton;
    private LinearLayout emptyLayout;
    private ElectroAdapter adapter;
    private List<EcgDbBean> ecgList;
    /**
     * Shown day as returned by DateUtils.getDateAfterDays. It is sent to the server as health_date
     * and compared with today's yyyy-MM-dd string to block moving forward.
     */
    private String currentDate;
    private EcgDao ecgRepository;
    /**
     * Stays empty unless a userId extra arrives. A non-empty value switches the screen to
     * server-only loading for that user and turns off local saving.
     */
    private String userId = "";

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.title_back);
        leftButton = (ImageView) findViewById(R.id.leftTv);
        dateText = (TextView) findViewById(R.id.dateTv);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        titleText = (TextView) findViewById(R.id.title_content);
        rightButton = (ImageView) findViewById(R.id.rightTv);
        bpmText = (TextView) findViewById(R.id.bpmHeartTv);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter starts with no rows, and this activity is its listener, so row taps arrive
        // in onItemChosen.
        adapter = new ElectroAdapter(context, null, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Both the field and the label start at offset 0, which is today, matching dayOffset's
        // initial value.
        currentDate = DateUtils.getDateAfterDays(0);
        dateText.setText(DateUtils.getDateAfterDays(0));
        ecgRepository = new EcgDao();

        titleText.setText("心电报告");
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
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }


    /**
     * Offset in days of the shown date from today, where 0 is today and -1 is yesterday. initEvent
     * reads it to choose between local and server data.
     */
    int dayOffset = 0;

    @Override
    public void onClick(View v) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        switch (v.getId()) {

            case R.id.title_back:
                finish();
                break;
            case R.id.leftTv:
                // The list is cleared before the date changes, so the previous day's rows never
                // show while the new day loads.
                clearData();
                dayOffset--;

                currentDate = DateUtils.getDateAfterDays(dayOffset);
                dateText.setText(currentDate);

                initEvent();

                break;
            case R.id.rightTv:

                Calendar nowc = Calendar.getInstance();
                Date dateNow = new Date();

                nowc.setTime(dateNow);
                String dateNowStr = sdf.format(nowc.getTime());

                // When DateUtils reports the shown date is on or after today, the click is ignored
                // and dayOffset is left unchanged.
                if (DateUtils.isDateOnOrAfter(currentDate, dateNowStr))
                    return;

                clearData();
                dayOffset++;

                currentDate = DateUtils.getDateAfterDays(dayOffset);
                dateText.setText(currentDate);

                initEvent();

                break;

        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_electro_view;
    }

    @Override
    public void onItemClick(int position){
    }

    @Override
    public void onItemChosen(Object obj) {
        EcgDbBean bean = (EcgDbBean) obj;
        if (bean.isSuccess()) {
            Intent intent = new Intent(context, ElectroDetailActivity.class);
            DataStore.getInstance().put("INTENT", bean);
            // The boolean INTENT extra is true when no userId was passed, meaning the signed-in
            // user's own records are being viewed.
            intent.putExtra("INTENT", CommonUtils.isEmptyOrNull(userId));
            intent.putExtra("uid", userId);
            startActivity(intent);
        } else {
            showToast("测量失败");
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initEvent() {
        // When another user's id was passed, local storage is skipped entirely and the server
        // alone supplies the day.
        if (!CommonUtils.isEmptyOrNull(userId)) {
            requestRecords(userId);
            return;
        }
        // DateUtils.parseDate turns the label into the day's start in milliseconds. Adding
        // 86399999 (one day's milliseconds minus one) gives the last millisecond of that day, so a
        // start of 0 yields the range 0 to 86399999.
        String sdate = "" + DateUtils.parseDate(dateText.getText().toString());
        String edate = "" + (Long.valueOf(sdate) + 86399999);
        ecgList = ecgRepository.queryOrdered(
                EcgDbBeanDao.Properties.UId.eq(PreferenceStore.getInstance(this).getUserInfo().getUserId()),
                EcgDbBeanDao.Properties.DateStr.between(sdate, edate),
                EcgDbBeanDao.Properties.DateStr);
        // Local rows are used on their own only for days more than three back, i.e. dayOffset of
        // -4 or less. Newer days, or empty ones, go to the server when possible.
        if (ecgList != null && ecgList.size() > 0  && dayOffset < -3) {
            bpmText.setVisibility(View.VISIBLE);
            updateBpmText(ecgList);
            adapter.updateData(ecgList);
        }else {
            if (isNetworkAvailable()) {
                requestRecords(getUserManager().getUserInfo().getUserId());
                return;
            }
            // Offline fallback: whatever the local query found is shown, even for recent days.
            if (ecgList != null && ecgList.size() > 0) {
                updateBpmText(ecgList);
                adapter.updateData(ecgList);
            }
        }
        updateEmptyLayout();


    }

    /**
     * Requests one user's records for currentDate under request code 101, and the reply arrives in
     * onRequestResult. The count parameter carries the local list size and is sent only when
     * userid is empty.
     */
    private void requestRecords(String userid) {

        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(userid))
            params.put("count", "" + ecgList.size());
        params.put("health_userid", userid);
        params.put("health_date", currentDate);
        requestWithProgress(101, ApiUrls.ECG_RECORDS, params);
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String msg, String result, Map<String, Object> params) {
        if (requestCode == 101) {
            // Result code 3 keeps the locally loaded rows on screen, or clears the list when there
            // were none. Any other code except 1 clears it.
            if (resultCode == 3) {
                if (ecgList != null && ecgList.size() > 0) {
                    updateBpmText(ecgList);
                    adapter.updateData(ecgList);
                    bpmText.setVisibility(View.VISIBLE);
                    updateEmptyLayout();
                } else {
                    clearData();
                }
                return;
            }
            if (resultCode != 1) {
                clearData();
                return;
            }
            List<HealthCaliBean> list = JSON.parseArray(result, HealthCaliBean.class);
            if (list != null && list.size() > 0) {
                List<EcgDbBean> temp = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    HealthCaliBean item = list.get(i);
                    EcgDbBean ecgTemp = new EcgDbBean();

                    // Every converted row is tagged with the signed-in user's id, including rows
                    // fetched for a passed userId.
                    ecgTemp.setUId(PreferenceStore.getInstance(this).getUserInfo().getUserId());
                    ecgTemp.setEcgBeanDBP(item.getHealth_blood_pressure_low());
                    ecgTemp.setEcgBeanHR(item.getHealth_heart_rate());
                    ecgTemp.setEcgBeanSBP(item.getHealth_blood_pressure_high());
                    ecgTemp.setHealthBodyIndex(item.getHealth_score_body());
                    ecgTemp.setHealthFatigueIndex(item.getHealth_score_fatigue());
                    ecgTemp.setHealthHrvIndex(item.getHealth_score_total());
                    ecgTemp.setHealtHeartIndex(item.getHealth_score_heart());
                    ecgTemp.setHealthLoadIndex(item.getHealth_score_mind());
                    ecgTemp.setEcgData(item.getHealth_ecg_raw_data());
                    ecgTemp.setPpgData(item.getHealth_ppg_raw_data());
                    ecgTemp.setDate(item.getHealth_ppg_raw_data());
                    ecgTemp.setDateStr(DateUtils.parseDate(item.getHealth_date()));
                    ecgTemp.setDate(item.getHealth_date());
                    ecgTemp.setHealthId(item.getHealth_id());
                    // A health_hrv_status of 3 marks a failed measurement. Such rows stay in the
                    // list but cannot be opened and never supply the heart-rate text.
                    ecgTemp.setIsSuccess(item.getHealth_hrv_status() != 3);
                    ecgTemp.setUpload(true);
                    temp.add(ecgTemp);
                }
                // Only the signed-in user's records are stored. All rows are saved when nothing
                // was found locally; otherwise saveNewRecords saves just the rows whose dates are
                // not already stored.
                if (CommonUtils.isEmptyOrNull(userId)) {
                    if (ecgList == null || ecgList.size() == 0) {
                        ecgRepository.saveList(temp);
                    } else {
                        saveNewRecords(temp);
                    }
                }

                // The screen shows the downloaded rows, not the merged local list.
                updateBpmText(temp);
                adapter.updateData(temp);
                bpmText.setVisibility(View.VISIBLE);
                updateEmptyLayout();
            } else {
                clearData();
            }
        }
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string into epoch milliseconds in the device's default time
     * zone, and throws ParseException for any other format.
     */
    public static long dateToMillis(String date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return Long.parseLong(String.valueOf(sdf.parse(date).getTime()));
    }

    /**
     * Copies the downloaded rows, removes each copy whose parsed date equals that of a row already
     * in ecgList, and saves what remains. A date that fails to parse counts as 0, so two
     * unparseable dates compare equal.
     */
    private void saveNewRecords(List<EcgDbBean> temp) {
        List<EcgDbBean> newlist = new ArrayList<>();
        for (int j = 0; j < temp.size(); j++) {
            newlist.add(temp.get(j));
        }

        for (int i = 0; i < ecgList.size(); i++) {
            long time1 = 0;
            try {
                time1 = dateToMillis(ecgList.get(i).getDate());
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            for (int j = 0; j < newlist.size(); j++) {
                long time2 = 0;
                try {
                    time2 = dateToMillis(newlist.get(j).getDate());
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
                if (time1 == time2) {
                    newlist.remove(j);
                }
            }
        }

        ecgRepository.saveList(newlist);
    }


    /**
     * Hides the heart-rate text, empties the adapter and shows the empty placeholder.
     */
    private void clearData() {
        bpmText.setVisibility(View.INVISIBLE);
        adapter.updateData(null);
        updateEmptyLayout();
    }

    /**
     * Shows the heart-rate description of the first successful record in list order, and hides the
     * text if none succeeded. For example, with [failed, success HR 72, success HR 80], it shows
     * describeHeartRate(72).
     */
    private void updateBpmText(List<EcgDbBean> list) {
        boolean show = false;
        for (int i = 0; i < list.size(); i++) {
            EcgDbBean item = list.get(i);
            if (item.isSuccess()) {
                show = true;
                bpmText.setText(CommonUtils.describeHeartRate(item.getEcgBeanHR()));
                break;
            }
        }
        bpmText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The placeholder follows the adapter's item count, so it must be called after every adapter
     * update.
     */
    private void updateEmptyLayout() {
        emptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
