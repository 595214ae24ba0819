/*
 * Shows a related person's health and sport data as two tabs sharing one frame, with a popup
 * selector for switching people. initView attaches the health fragment, marks the sport fragment
 * as showing another user, and gives it the "id" intent extra (0 if absent). initData then loads
 * health data for that id. Tab clicks hide one fragment and show the other, adding it on first
 * use, and move the underline and the highlight color to the chosen tab. Picking a person in the
 * popup updates the shared relatePeopleId, and an empty result finishes the activity.
 */
package com.caldenex.khxt.activity.home;

import android.app.Activity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.HomeDataBean;
import com.caldenex.khxt.callback.HomeDataCallback;
import com.caldenex.khxt.session.RelationPeopleSelector;
import com.caldenex.khxt.fragment.bracelet.SportFragment;
import com.caldenex.khxt.fragment.home.RelateHealthFragment;

import java.util.Map;

public class RelatePeopleActivity extends BaseActivity implements
        View.OnClickListener {

    private LinearLayout changeLayout;
    private TextView healthTv, sportTv;
    private View healthTag, sportTag;
    private RelateHealthFragment healthFragment;
    private FragmentTransaction transaction;
    private SportFragment sportFragment;
    private RelationPeopleSelector popup;
    /**
     * Id of the person whose data is shown. It is kept in step with sportFragment.userId wherever
     * it changes.
     */
    private int relatePeopleId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_relatepeople;
    }

    @Override
    public void initView() {
        changeLayout = (LinearLayout) findViewById(R.id.relate_change_ll);
        healthTv = (TextView) findViewById(R.id.relate_health_tv);
        sportTv = (TextView) findViewById(R.id.relate_sport_tv);
        healthTag = findViewById(R.id.relate_healthtag);
        sportTag = findViewById(R.id.relate_sporttag);

        // The listener registered here uses healthFragment and sportFragment, which are assigned
        // on the next lines.
        initPopup();
        healthFragment = RelateHealthFragment.newInstance(this);
        sportFragment = SportFragment.newInstance(this);
        // These fields are set before the sport fragment is ever added, so they are in place when
        // it first shows.
        sportFragment.isOtherUser = true;

        relatePeopleId = getIntent().getIntExtra("id", 0);
        sportFragment.userId = relatePeopleId;

        transaction = getSupportFragmentManager().beginTransaction();

        transaction.add(R.id.relate_frame, healthFragment);

        transaction.show(healthFragment);

        transaction.commit();
    }

    @Override
    public void initListener() {
        changeLayout.setOnClickListener(this);
        healthTv.setOnClickListener(this);
        sportTv.setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        healthFragment.loadHealthData(relatePeopleId);
    }

    private void initPopup() {
        popup = RelationPeopleSelector.getInstance(context);
        // A person picked in the popup reloads the health fragment. The sport fragment's
        // userId is set to the picked person as well.
        popup.setListener(new HomeDataCallback() {
            @Override
            public void onRelationPeopleLoaded(HomeDataBean.RelationPeopleBean people) {
                relatePeopleId = people.getUserId();
                sportFragment.userId = relatePeopleId;
                healthFragment.loadHealthData(people.getUserId());
            }

            @Override
            public void onEmpty() {//如果真空情况
                finish();

            }
        });
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode,
                                String jsonString, String msg, Map<String, Object> params) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relate_change_ll://点击绑定人
                popup.addSelfItem();
                popup.toggle(changeLayout);
                break;

            case R.id.relate_health_tv: // 健康
                // The transaction is skipped when the health tab is already on screen, but the tab
                // styling below still runs.
                if (!healthFragment.isVisible()) {
                    transaction = getSupportFragmentManager().beginTransaction();
                    if (!healthFragment.isAdded()) {
                        transaction.add(R.id.relate_frame, healthFragment);
                    }
                    // The sport fragment is attached only after its tab is first chosen, so it is
                    // hidden only if it has been added.
                    if (sportFragment.isAdded()) {
                        transaction.hide(sportFragment);
                    }
                    transaction.show(healthFragment);
                    transaction.commit();
                }
                healthTag.setVisibility(View.VISIBLE);
                sportTag.setVisibility(View.INVISIBLE);
                healthTv.setTextColor(ContextCompat.getColor(context,R.color.green_base));
                sportTv.setTextColor(getResources().getColor(R.color.colorAppText));
                break;
            case R.id.relate_sport_tv: // 运动
                if (!sportFragment.isVisible()) {
                    transaction = getSupportFragmentManager().beginTransaction();
                    if (!sportFragment.isAdded()) {
                        transaction.add(R.id.relate_frame, sportFragment);
                    }
                    // healthFragment is added in initView, so it can be hidden without an isAdded
                    // check.
                    transaction.hide(healthFragment);
                    transaction.show(sportFragment);
                    transaction.commit();
                }
                healthTag.setVisibility(View.INVISIBLE);
                sportTag.setVisibility(View.VISIBLE);
                healthTv.setTextColor(getResources().getColor(R.color.colorAppText));
                sportTv.setTextColor(ContextCompat.getColor(context,R.color.green_base));
                break;
        }

    }

    /**
     * Restores the window to full opacity and clears FLAG_DIM_BEHIND before closing, undoing any
     * dimming set on this window.
     */
    @Override
    public void finish() {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
        super.finish();
    }
}
