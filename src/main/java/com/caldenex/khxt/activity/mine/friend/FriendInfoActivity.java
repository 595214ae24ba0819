/*
 * Shows a friend's activity and health figures for today and lets the user delete that friend.
 * initListener reads the friend id from the intent. initEvent requests today's detail (101) for
 * that id, and onRequestResult fills the step, calorie, distance and sleep labels plus five status
 * labels. The title's right action opens a confirm dialog. Confirming sends a delete request
 * (102), and its response shows a toast and closes the screen.
 */
package com.caldenex.khxt.activity.mine.friend;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.FriendDetailBean;
import com.caldenex.khxt.view.TitleView;
import com.caldenex.khxt.view.dialog.TipDialog;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FriendInfoActivity extends BaseActivity {
    private TitleView titleView;
    private TextView walkCountView, calorieView, kmView, timeView, rateStatusView, pressureStatusView, electrocardioStatusView, sleepStatusView, situpStatusView;
    private String friendId;
    private TipDialog deleteDialog;

    @Override
    public void initView() {
        this.titleView = (TitleView) findViewById(R.id.friendinfo_title);

        this.walkCountView = (TextView) findViewById(R.id.friendinfo_walkcount);
        this.calorieView = (TextView) findViewById(R.id.friendinfo_calorie);
        this.kmView = (TextView) findViewById(R.id.friendinfo_km);
        this.timeView = (TextView) findViewById(R.id.friendinfo_time);

        this.rateStatusView = (TextView) findViewById(R.id.friendinfo_rate_status);
        this.pressureStatusView = (TextView) findViewById(R.id.friendinfo_pressure_status);
        this.electrocardioStatusView = (TextView) findViewById(R.id.friendinfo_electrocardio_status);
        this.sleepStatusView = (TextView) findViewById(R.id.friendinfo_sleep_status);
        this.situpStatusView = (TextView) findViewById(R.id.friendinfo_situp_status);

        // The confirm button dismisses the dialog and then sends request 102 to delete friendId;
        // the cancel listener has no action of its own.
        deleteDialog = new TipDialog(context).setTitle("确定要删除该好友吗?").setContent("").setTrueButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                Map<String, Object> map = new HashMap<>();
                map.put("userid", getUserManager().getUserInfo().getUserId());
                map.put("friendid", friendId);
                requestWithProgress(102, ApiUrls.DELETE_FRIEND, map);
            }
        }).setFalseButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void initData() {
        titleView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.show();
            }
        });
    }

    @Override
    public void initEvent() {
        // Uses the friendId set in initListener, so initListener must run first, or the request
        // carries a null userid.
        Map<String, Object> params = new HashMap<>();
        params.put("userid", friendId);
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        // Calendar months are zero-based, hence the +1, e.g. MONTH 2 is sent as month 3; padZero
        // is applied to both month and day.
        params.put("date", cal.get(Calendar.YEAR) + "-" + CommonUtils.padZero(cal.get(Calendar.MONTH) + 1) + "-" + CommonUtils.padZero(cal.get(Calendar.DAY_OF_MONTH)));
        requestWithProgress(101, ApiUrls.FRIEND_DETAIL, params);
    }

    @Override
    public void onRequestResult(int requestId, int state, String errorMsg, String json, Map<String, Object> extra) {
        switch (requestId) {
            case 101:
                // Formats to two decimals with at least one integer digit, e.g. 0.5 becomes "0.50"
                // and 3.456 becomes "3.46".
                DecimalFormat df = new DecimalFormat("##0.00");
                FriendDetailBean bean = JSON.parseObject(json, FriendDetailBean.class);
                // A response that does not parse into a bean leaves every label unchanged.
                if (bean == null) {
                    break;
                }
                walkCountView.setText(bean.getMovement_steps() + "");
                calorieView.setText(df.format(bean.getMovement_calorie()) + "kcal");
                kmView.setText(df.format(bean.getMovement_distance()) + "km");
                // Shows total sleep in raw minutes with an M suffix.
                timeView.setText(bean.getSleep_total_minute() + "M");

                int maxp = bean.getHealth_blood_pressure_high();
                int minp = bean.getHealth_blood_pressure_low();
                bean.getSleep_wake_count();
                int rate = bean.getHealth_heart_rate();
                int sleepH = bean.getSleep_total_minute();
                int situpH = bean.getSleep_stayup_minute();

                // Zero means nothing was measured today, and blood pressure counts as unmeasured
                // only when both values are 0. The heart rate fills both the rate view and the
                // electrocardio view.
                rateStatusView.setText(rate == 0 ? "今日未测量" : rate + "bpm");
                pressureStatusView.setText(maxp == 0 && minp == 0 ? "今日未测量" : maxp + "/" + minp + "mmHg");
                electrocardioStatusView.setText(rate == 0 ? "今日未测量" : rate + "bpm");
                sleepStatusView.setText(sleepH == 0 ? "今日未测量" : minutesToHours(sleepH) + "小时");
                situpStatusView.setText(situpH == 0 ? "今日未测量" : minutesToHours(situpH) + "小时");
                break;
            case 102:
                // Once the delete response arrives, a toast is shown and the screen closes.
                showToast("删除成功");
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friendinfo;
    }

    @Override
    public void initListener() {
        // Friend id from the id extra; it is used for both the detail request and deletion.
        friendId = getIntent().getStringExtra("id");
    }

    /**
     * Divides minutes by 60 and passes the result to CommonUtils.roundOneDecimal, e.g. 90 minutes
     * gives 1.5.
     */
    public float minutesToHours(float m) {
        float hours = m / 60;
        return CommonUtils.roundOneDecimal(hours);
    }
}
