/*
 * Lets the user choose a daily step target from a wheel and saves it locally and on the server.
 * initView reads the stored target and shows it in the count label. initListener fills the wheel
 * with the fixed step values and preselects the stored one. On save, the current user's motion
 * record for today gets the new target in the local database, then request 101 sends it to the
 * server. A successful response stores the target in PreferenceStore, returns a result, posts a
 * sticky event with the value and closes the screen.
 */
package com.caldenex.khxt.activity.mine.braceletmanage;

import android.view.View;
import android.widget.TextView;

import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.DateUtils;
import com.caldenex.base.view.wheel.WheelView;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.db.MotionInfo;
import com.caldenex.khxt.db.dao.MotionDao;
import com.caldenex.khxt.greendao.MotionInfoDao;
import com.caldenex.khxt.holder.StringHolder;
import com.caldenex.khxt.session.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TargetStepActivity extends BaseActivity {
    private WheelView stepWheel;
    private TextView saveView, countView;
    private String targetStep;
    /**
     * Holds the target read from PreferenceStore in initView; it sets both the count label and the
     * preselected wheel item.
     */
    private String savedTarget = "";

    private MotionDao motionService;

    @Override
    public void initView() {
        this.stepWheel = (WheelView) findViewById(R.id.targetstep_wheel);
        this.saveView = (TextView) findViewById(R.id.targetstep_save);
        this.countView = (TextView) findViewById(R.id.targetstep_count);
        savedTarget = PreferenceStore.getInstance(context).getStep();
        countView.setText(savedTarget+"次");
        motionService = new MotionDao();
    }

    @Override
    public void initData() {
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected item string is used unchanged for the local record, for the request
                // parameter and, on success, for the stored preference.
                targetStep = stepWheel.getSelectedItem();
                if (CommonUtils.isEmptyOrNull(targetStep)) {
                    showToast("请设置步数目标");
                    return;
                }
                // Looks up today's motion record for the current user. Only the first match is
                // updated, and nothing is written locally when there is none.
                List<MotionInfo> motionInfos = motionService.queryByConditions(MotionInfoDao.Properties.UId.eq(PreferenceStore.getInstance(TargetStepActivity.this).getUserInfo().getUserId()),
                        MotionInfoDao.Properties.DateStr.eq(DateUtils.parseDate(DateUtils.getToday())));
                if (motionInfos != null && motionInfos.size() > 0) {
                    // parseInt succeeds for every wheel item, because each is a whole number such
                    // as "3000".
                    motionInfos.get(0).setMotionTar(Integer.parseInt(targetStep));
                    motionService.update(motionInfos.get(0));
                }
                // The local record has already been changed before this request is sent.
                sendTargetStep();
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onRequestResult(int requestId, int state, String errorMsg, String json, Map<String, Object> extra) {
        // Any state other than 1 counts as failure: a toast is shown and the screen stays open
        // with the stored preference unchanged.
        if (state != 1) {
            showToast("设置失败");
            return;
        }
        switch (requestId) {
            case 101:
                PreferenceStore.getInstance(context).saveStep(targetStep);
                setResult(0x563);
                // A sticky post lets subscribers that register later still receive the new target.
                EventBus.getDefault().postSticky(new StringHolder(targetStep));
                finish();
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_targetstep;
    }

    @Override
    public void initListener() {
        List<String> steps = new ArrayList<>();
        // Produces 28 items from 3000 to 30000 in steps of 1000, e.g. i = 3 gives "3000" and i =
        // 30 gives "30000".
        for (int i = 3; i <= 30; i++) {
            steps.add(String.valueOf(i * 1000));
        }
        int selected = 0;
        for (int i = 0; i < steps.size(); i++) {
            // The saved target is preselected when it matches an item exactly. For example,
            // "5000" selects index 2, and a non-matching value selects the first item.
            if (steps.get(i).equals(savedTarget)) {
                selected = i;
                break;
            }
        }
        stepWheel.setItems(steps, selected);
    }

    private void sendTargetStep() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserManager().getUserInfo().getUserId());
        params.put("user_movement_target", targetStep);
        requestWithProgress(101, ApiUrls.SET_MOVEMENT_TARGET, params);
    }
}
