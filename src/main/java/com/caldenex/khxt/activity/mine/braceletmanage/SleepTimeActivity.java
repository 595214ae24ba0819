/*
 * Screen for a sleep-time range. getLayoutId supplies the activity_sleep_time layout, and initView
 * binds four WheelView pickers for start and end hour and minute, plus the save TextView.
 */
package com.caldenex.khxt.activity.mine.braceletmanage;

import android.view.View;
import android.widget.TextView;

import com.caldenex.base.view.wheel.WheelView;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;

import java.util.Map;

public class SleepTimeActivity extends BaseActivity implements View.OnClickListener{
    private WheelView startHourWheel,startMinuteWheel,endHourWheel,endMinuteWheel;
    private TextView saveView;

    @Override
    public void initView() {
        // Each findViewById result is cast directly, so the layout must declare these IDs as a
        // WheelView and a TextView respectively, or the cast fails at runtime.
        this.startHourWheel = (WheelView)findViewById(R.id.startHour);
        this.startMinuteWheel = (WheelView)findViewById(R.id.startMinute);
        this.endHourWheel = (WheelView)findViewById(R.id.endHour);
        this.endMinuteWheel = (WheelView)findViewById(R.id.endMinute);
        this.saveView = (TextView)findViewById(R.id.save_submmit);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onRequestResult(int requestId, int state, String errorMsg, String json, Map<String, Object> extra) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sleep_time;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
