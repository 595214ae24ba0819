/*
 * Edits up to five alarm phone numbers, each with a call flag and a message flag, and saves them
 * to the server. The list first shows five blank rows, and a load under action 102 then replaces
 * them with the stored numbers in slot order. The save button in the list footer checks number
 * lengths and sends all five slots under action 101 without a progress dialog. When the save
 * succeeds, the screen waits three seconds and reloads, and that reload judges success by whether
 * the returned alarm status differs from the one last stored in preferences. Every load stores the
 * latest status, which becomes the baseline for the next save.
 */
package com.caldenex.khxt.activity.mine.alarm;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.adapter.mine.AlarmPhoneListAdapter;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.alarm.AlarmCallBean;
import com.caldenex.khxt.bean.alarm.AlarmPhoneBean;
import com.caldenex.khxt.session.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmPhoneListActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {
    private ListView phoneListView;
    private AlarmPhoneListAdapter phoneAdapter;
    private TextView saveView;
    private List<AlarmCallBean> callList;
    /**
     * Set once a save request succeeds, so the reload that follows under action 102 is read as the
     * check of that save rather than as a plain load.
     */
    private boolean saving = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarmphonelist;
    }

    @Override
    public void initView() {
        phoneListView = (ListView) findViewById(R.id.alarmphonelist_lv);
        phoneAdapter = new AlarmPhoneListAdapter(context, this);
        phoneListView.setAdapter(phoneAdapter);
        View view = LayoutInflater.from(context).inflate(R.layout.foot_alarmphonelist, null);
        // The save button lives in this footer and scrolls with the list; the footer is added as
        // selectable, with no data object.
        phoneListView.addFooterView(view, null, true);
        phoneListView.setFooterDividersEnabled(false);
        saveView = (TextView) view.findViewById(R.id.footalarmphonelist_save);
    }

    @Override
    public void initListener() {
        callList = new ArrayList<>();
        // Five blank rows let the list show every slot before the server answers;
        // submit reads indexes 0 to 4.
        for (int i = 0; i < 5; i++) {
            callList.add(new AlarmCallBean("", false, false));
        }
        phoneAdapter.setData(callList);
    }

    @Override
    public void initData() {
        saveView.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        loadData();
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", getUserManager().getUserInfo().getUserId());
        requestWithProgress(102, ApiUrls.GET_ALARM_PHONE, params);
    }

    @Override
    public void onRequestResult(int action, int errcode, String msg, String data, Map<String, Object> params) {
        // Any errcode other than 1 shows the failure toast, for the load action and the save
        // action alike.
        if (errcode != 1) {
            showToast("设置失败");
        } else {
            switch (action) {
                case 101:
                    saving = true;
                    showToast("报警电话设置中");
                    showLoading();
                    // The reload runs three seconds after a successful save, with the loading
                    // indicator shown during the wait.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            loadData();
                        }
                    }, 3000);
                    break;
                case 102:
                    AlarmPhoneBean bean = JSON.parseObject(data, AlarmPhoneBean.class);
                    if (callList == null) {
                        callList = new ArrayList<>();
                    }
                    // Rows are replaced only when at least one of the five stored numbers is
                    // non-empty; otherwise the current rows, blank at first, stay as they are. The
                    // five calls keep slot order, so index 0 holds number 1 and index 4 holds
                    // number 5, which is the order submit reads.
                    if (bean != null && hasAnyNumber(bean)) {
                        callList.clear();
                        addCallItem(bean.getAlarm_phone_num1(), bean.isAlarm_phone_num1_tel(), bean.isAlarm_phone_num1_msg());
                        addCallItem(bean.getAlarm_phone_num2(), bean.isAlarm_phone_num2_tel(), bean.isAlarm_phone_num2_msg());
                        addCallItem(bean.getAlarm_phone_num3(), bean.isAlarm_phone_num3_tel(), bean.isAlarm_phone_num3_msg());
                        addCallItem(bean.getAlarm_phone_num4(), bean.isAlarm_phone_num4_tel(), bean.isAlarm_phone_num4_msg());
                        addCallItem(bean.getAlarm_phone_num5(), bean.isAlarm_phone_num5_tel(), bean.isAlarm_phone_num5_msg());
                    }
                    if (callList.size() > 0) {
                        phoneAdapter.setData(callList);
                    }
                    // A null parse result skips both the save check and the status update.
                    if (bean == null) {
                        break;
                    }
                    if (saving) {
                        // a changed alarm status compared to the stored one means the save took effect
                        if (PreferenceStore.getInstance(this).getAlarmStatusPhone().equals(String.valueOf(bean.getAlarm_status_phone())) == false) {

                            ToastUtils.showMessage(this, "设置成功");
                            finish();
                        } else {
                            ToastUtils.showMessage(this, "设置失败");
                        }
                    }
                    // The status is stored after the comparison, so the check above compares
                    // against the status from before the save.
                    PreferenceStore.getInstance(this).saveAlarmStatusPhone(String.valueOf(bean.getAlarm_status_phone()));
                    break;
            }
        }
    }

    /**
     * Null numbers make an empty row, as empty strings do, so the list always keeps five rows.
     */
    private void addCallItem(String call, boolean tel, boolean msg) {
        if (call == null) {
            call = "";
        }
        AlarmCallBean alarmCallBean = new AlarmCallBean(call, tel, msg);
        callList.add(alarmCallBean);
    }


    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemChosen(Object o) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.footalarmphonelist_save:
                submit();
                break;
        }

    }

    private void submit() {
        // A failed length check stops the save here; validateNumbers has already shown the toast.
        if (!validateNumbers(callList)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("userid", PreferenceStore.getInstance(context).getUserInfo().getUserId());
        // Indexes 0 to 4 are read directly, so callList must hold five rows; initListener and each
        // load that replaces the rows keep that true.
        params.put("alarm_phone_num1", callList.get(0).getAlarmCall());
        params.put("alarm_phone_num2", callList.get(1).getAlarmCall());
        params.put("alarm_phone_num3", callList.get(2).getAlarmCall());
        params.put("alarm_phone_num4", callList.get(3).getAlarmCall());
        params.put("alarm_phone_num5", callList.get(4).getAlarmCall());

        // The flags are sent as the strings "1" or "0" through boolToString.
        params.put("alarm_phone_num1_tel", boolToString(callList.get(0).isTel()));
        params.put("alarm_phone_num2_tel", boolToString(callList.get(1).isTel()));
        params.put("alarm_phone_num3_tel", boolToString(callList.get(2).isTel()));
        params.put("alarm_phone_num4_tel", boolToString(callList.get(3).isTel()));
        params.put("alarm_phone_num5_tel", boolToString(callList.get(4).isTel()));

        params.put("alarm_phone_num1_msg", boolToString(callList.get(0).isMsg()));
        params.put("alarm_phone_num2_msg", boolToString(callList.get(1).isMsg()));
        params.put("alarm_phone_num3_msg", boolToString(callList.get(2).isMsg()));
        params.put("alarm_phone_num4_msg", boolToString(callList.get(3).isMsg()));
        params.put("alarm_phone_num5_msg", boolToString(callList.get(4).isMsg()));
        //不显示对话框
        sendRequest(101, ApiUrls.SET_ALARM_PHONE, params, false);
    }

    /**
     * Returns "1" for true and "0" for false; the appended empty strings leave the value
     * unchanged.
     */
    private String boolToString(boolean val) {
        return val ? "1" + "" : "0" + "";
    }

    /**
     * True when at least one of the five numbers is neither null nor empty; five empty numbers
     * give false.
     */
    private boolean hasAnyNumber(AlarmPhoneBean bean) {
        return !(CommonUtils.isEmptyOrNull(bean.getAlarm_phone_num1())
                && CommonUtils.isEmptyOrNull(bean.getAlarm_phone_num2())
                && CommonUtils.isEmptyOrNull(bean.getAlarm_phone_num3())
                && CommonUtils.isEmptyOrNull(bean.getAlarm_phone_num4())
                && CommonUtils.isEmptyOrNull(bean.getAlarm_phone_num5()));
    }

    /**
     * Fails at the first number longer than 18 characters and shows a toast: a 19-digit number
     * returns false, while an 18-digit one passes. Empty numbers pass, and so does a null or empty
     * list.
     */
    private boolean validateNumbers(List<AlarmCallBean> list) {
        boolean b = false;

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {

                if (!TextUtils.isEmpty(list.get(i).getAlarmCall()) && list.get(i).getAlarmCall().length() > 18) {
                    showToast("电话不得超过18位");
                    return b;
                }
            }
        }

        return true;
    }

}
