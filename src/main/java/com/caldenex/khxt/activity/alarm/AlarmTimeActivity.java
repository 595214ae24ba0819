/*
 * Picks a time of day from an hour wheel and a minute wheel, and sends the chosen pair back to the
 * calling screen. The "tag" extra limits the hour wheel to one six-hour block: 1 gives 00–05, 2
 * gives 06–11, 3 gives 12–17 and 4 gives 18–23. Any other value leaves the hour wheel empty. Each
 * wheel change rewrites the label above the wheels. Confirming returns "h" and "m" with result
 * code 101. A successful response to request 101 instead stores the text in preferences and
 * finishes with result 1379.
 */
package com.caldenex.khxt.activity.alarm;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.view.wheel.WheelView;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.session.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 无人时间设置
 */
public class AlarmTimeActivity extends BaseActivity implements View.OnClickListener {

    private TextView timeText;//当前中间显示
    private WheelView hourPickerView;
    private WheelView minuPickerView;
    private TextView eurseTv;
    /**
     * Read from the "tag" extra, with -1 when it is absent; it only chooses which hours fill the
     * hour wheel.
     */
    private int alarmType;

    @Override
    public void initView() {

        timeText = (TextView) findViewById(R.id.timeTv);
        hourPickerView = (WheelView) findViewById(R.id.hourPickerView);
        minuPickerView = (WheelView) findViewById(R.id.minuPickerView);
        eurseTv = (TextView) findViewById(R.id.eurseTv);
/**
 *  1======上午
 *  2======中午
 *  3======下午
 *  4=====晚上
 */
        alarmType = getIntent().getIntExtra("tag", -1);
        // Each case adds six zero-padded hour strings; for example, case 2 yields "06" through
        // "11". The padding check never applies in cases 3 and 4, whose hours are all 10 or more.
        List<String> listHour = new ArrayList<>();
        switch (alarmType) {
            case 1:
                for (int i = 0; i < 6; i++) {
                    if (i < 10)
                        listHour.add("0" + i);
                    else {
                        listHour.add(i + "");
                    }
                }
                break;
            case 2:
                for (int i = 6; i < 12; i++) {
                    if (i < 10)
                        listHour.add("0" + i);
                    else {
                        listHour.add(i + "");
                    }
                }
                break;
            case 3:
                for (int i = 12; i < 18; i++) {
                    if (i < 10)
                        listHour.add("0" + i);
                    else {
                        listHour.add(i + "");
                    }
                }
                break;
            case 4:
                for (int i = 18; i < 24; i++) {
                    if (i < 10)
                        listHour.add("0" + i);
                    else {
                        listHour.add(i + "");
                    }
                }
                break;
            default:
                break;
        }
        // Preselects index 0, the first hour of the block.
        hourPickerView.setItems(listHour, 0);

        // Minutes run from "00" to "59" whatever the tag is.
        List<String> listMinute = new ArrayList<>();
        for (int i = 0; i < 60; i++)
            if (i < 10)
                listMinute.add("0" + i);
            else {
                listMinute.add(i + "");
            }
        minuPickerView.setItems(listMinute, 0);
    }

    @Override
    public void initData() {

        hourPickerView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                // Both wheels call the same method, so the label always shows the current pair as
                // hours and minutes.
                showSelectedTime();
            }
        });

        minuPickerView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {
                showSelectedTime();
            }
        });
        eurseTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eurseTv:
                String h = hourPickerView.getSelectedItem();
                // An empty or null hour selection is refused with a toast and nothing is returned.
                if (CommonUtils.isEmptyOrNull(h)) {
                    showToast("请设置无人活动时间");
                    return;
                }
                Intent intent = new Intent();
                // Both extras are the two-digit strings shown on the wheels, such as "07" and
                // "05".
                intent.putExtra("h", h);
                intent.putExtra("m", minuPickerView.getSelectedItem());
                setResult(101, intent);
                finish();
                break;
        }
    }

    @Override
    public void initEvent() {
        PreferenceStore instance = PreferenceStore.getInstance(context);
        // Shows the previously saved text until the first wheel change replaces it.
        timeText.setText(instance.getNeverAct());
    }

    private void showSelectedTime() {
        timeText.setText(hourPickerView.getSelectedItem() + "小时" + minuPickerView.getSelectedItem() + "分钟");
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String errorMsg, String result, Map<String, Object> params) {

        // Any result code other than 1 only shows a failure toast, whatever the request code.
        if (resultCode != 1) {
            showToast("设置失败");
            return;
        }
        switch (requestCode) {
            case 101:
                // Saves the same hour-and-minute text that showSelectedTime builds, so initEvent
                // shows it the next time the screen opens.
                PreferenceStore.getInstance(context).saveNeverAct(hourPickerView.getSelectedItem() + "小时" + minuPickerView.getSelectedItem() + "分钟");
                setResult(1379);
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_alarm_time_view;
    }

    @Override
    public void initListener() {

    }
}
