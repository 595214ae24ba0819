/*
 * Lets the user pick a bracelet quiet period in whole hours and saves it. initView seeds the four
 * time strings from the settings JSON in PreferenceStore. initListener fills the hour and minute
 * wheels and preselects those strings. The wheel listeners set up in initData then overwrite the
 * strings as the user scrolls. On save, onClick rejects equal start and end hours, writes both
 * times to the user manager and back into the settings JSON, sets a result code and closes.
 */
package com.caldenex.khxt.activity.mine.braceletmanage;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.base.view.wheel.WheelView;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.BraceletManageBean;
import com.caldenex.khxt.session.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoDisturbActivity extends BaseActivity implements View.OnClickListener {
    private WheelView startHourWheel, startMinuteWheel, endHourWheel, endMinuteWheel;

    private TextView saveView;
    private BraceletManageBean braceletBean;

    /**
     * Defaults of 22:00 to 08:00 stay in place when no quiet period is stored. Values must be
     * two-digit strings, because the wheels are preselected by exact string lookup in the hour
     * list.
     */
    private String startHour = "22", startMinute = "00", endHour = "08", endMinute = "00";

    @Override
    public void initView() {
        this.startHourWheel = (WheelView) findViewById(R.id.startHour);

        this.startMinuteWheel = (WheelView) findViewById(R.id.startMinute);

        this.endHourWheel = (WheelView) findViewById(R.id.endHour);

        this.endMinuteWheel = (WheelView) findViewById(R.id.endMinute);

        this.saveView = (TextView) findViewById(R.id.save_submmit);

        // The settings value is parsed only when it is non-empty; with no stored settings the
        // default times stay.
        if (!CommonUtils.isEmptyOrNull(PreferenceStore.getInstance(context).getSettingValue())) {
            braceletBean = JSON.parseObject(PreferenceStore.getInstance(context).getSettingValue(), BraceletManageBean.class);

            // An empty begin date leaves all four defaults in place, and the end date is split
            // only when a begin date exists.
            if (CommonUtils.isEmptyOrNull(braceletBean.getHand_management_quiet_begin_date())){

            }else {
                // Stored times are split on the colon into hour and minute, e.g. "23:00" gives
                // "23" at index 0 and "00" at index 1.
                String [] begin = braceletBean.getHand_management_quiet_begin_date().split(":");
                String [] end = braceletBean.getHand_management_quiet_end_date().split(":");
                startHour =begin[0];
                startMinute =begin[1];
                // only whole hours are offered, so the minutes are always reset
                startMinute ="00";
                endHour =end[0];
                endMinute=end[1];
                endMinute="00";
            }

        }
    }

    @Override
    public void initData() {
        saveView.setOnClickListener(this);
        // Each listener stores the item string shown on its wheel, so the four fields always hold
        // what onClick will save.
        startHourWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                startHour = item;
            }
        });
        startMinuteWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                startMinute = item;
            }
        });
        endHourWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                endHour = item;
            }
        });
        endMinuteWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index, String item) {
                endMinute = item;
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onRequestResult(int requestId, int state, String errorMsg, String json, Map<String, Object> extra) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nobody_disturb;
    }

    @Override
    public void initListener() {
        // Builds 24 zero-padded labels, e.g. 7 becomes "07" and 15 stays "15", which matches the
        // two-digit form of the stored hours.
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10)
                hours.add(("0" + i));
            else
                hours.add(("" + i));
        }
        // Preselects by string lookup, e.g. startHour "22" is found at index 22.
        startHourWheel.setItems(hours, hours.indexOf(startHour));
        endHourWheel.setItems(hours, hours.indexOf(endHour));
        List<String> minutes = new ArrayList<>();
        // The minute wheels offer a single "00" item.
        minutes.add("00");
        startMinuteWheel.setItems(minutes, minutes.indexOf(startMinute));
        endMinuteWheel.setItems(minutes, minutes.indexOf(endMinute));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save_submmit:
                // Only hours are compared, since minutes are always "00". For example, 22 to 22 is
                // rejected, while 22 to 08 spans midnight and is accepted.
                if (startHour.equals(endHour)){
                    ToastUtils.showMessage(this,"开始时间与结束时间不能相同");
                    return;
                }
                getUserManager().saveNoDisturbBegin(startHour+":"+startMinute);
                getUserManager().saveNoDisturbEnd(endHour+":"+endMinute);

                // The settings JSON is parsed again here instead of reusing braceletBean. A new
                // bean is used when parsing yields nothing, so the quiet times are stored even
                // without earlier settings.
                BraceletManageBean braceletManageBean = JSON.parseObject(PreferenceStore.getInstance(context).getSettingValue(), BraceletManageBean.class);
                if (braceletManageBean == null)
                    braceletManageBean = new BraceletManageBean();
                braceletManageBean.setHand_management_quiet_begin_date(startHour+":"+startMinute);
                braceletManageBean.setHand_management_quiet_end_date(endHour+":"+endMinute);
                PreferenceStore.getInstance(context).saveSettingValue(JSON.toJSONString(braceletManageBean));
                // The caller receives result code 0x565 before the screen closes.
                setResult( 0x565);
                finish();
                break;
        }
    }
}
