/*
 * Hosts three sleep-report fragments (day, week and month) in one container and switches among
 * them from three tab labels. initView must run before initData, because initData uses the
 * fragment manager that initView stores. initData adds only the day fragment, which matches
 * currentIndex 0. A click maps its label to an index into the fragments list. switchTab then hides
 * the current fragment, shows the chosen one and recolors the labels. An optional "userId" intent
 * extra is kept so that isOtherUser and getOtherUserId can report it.
 */
package com.caldenex.khxt.activity.bracelet.sleep;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.fragment.sleep.SleepDayFragment;
import com.caldenex.khxt.fragment.sleep.SleepMonthFragment;
import com.caldenex.khxt.fragment.sleep.SleepWeekFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SleepAnalysisActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order matters: index 0 is day, 1 is week and 2 is month, the same indices that onClick
     * passes to switchTab.
     */
    private List<Fragment> fragments;
    private SleepDayFragment dayFragment;
    private SleepWeekFragment weekFragment;
    private SleepMonthFragment monthFragment;
    private FragmentManager fragmentManager;
    /**
     * Index of the fragment now shown. It starts at 0 because initData shows the day fragment
     * first.
     */
    private int currentIndex = 0;

    private TextView everyDayTv, everyWeekTv, everyMonthTv;
    /**
     * Set only when the extras contain the "userId" key; otherwise userId stays "". If the key is
     * present with a null value, this is still true and userId becomes null.
     */
    private boolean hasUserId = false;
    private String userId = "";

    public boolean isOtherUser() {
        return hasUserId;
    }

    public String getOtherUserId() {
        return userId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_sleep_analysis_view;
    }

    @Override
    public void initView() {
        everyDayTv = (TextView) findViewById(R.id.sleepEveryDayTv);
        everyWeekTv = (TextView) findViewById(R.id.sleepEveryWeekTv);
        everyMonthTv = (TextView) findViewById(R.id.sleepEveryMonthTv);

        fragmentManager = getSupportFragmentManager();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("userId")) {
                userId = bundle.getString("userId");
                hasUserId = true;
            }
        }
    }

    @Override
    public void initListener() {
        everyDayTv.setOnClickListener(this);
        everyWeekTv.setOnClickListener(this);
        everyMonthTv.setOnClickListener(this);

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();

        dayFragment = new SleepDayFragment();
        weekFragment = new SleepWeekFragment();
        monthFragment = new SleepMonthFragment();

        fragments.add(dayFragment);
        fragments.add(weekFragment);
        fragments.add(monthFragment);

        // Only the day fragment is attached here. The week and month fragments are added by
        // switchTab the first time each is selected.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.sleep_fragment_container, dayFragment);
        transaction.show(dayFragment);
        transaction.commit();

    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String jsonString, String msg, Map<String, Object> params) {
        // unused
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sleepEveryDayTv:
                switchTab(0);
                break;
            case R.id.sleepEveryWeekTv:
                switchTab(1);
                break;
            case R.id.sleepEveryMonthTv:
                switchTab(2);
                break;

        }

    }

    /**
     * Does nothing when i is already shown. Example: going from day (0) to month (2), the month
     * fragment is added if this is its first visit, day is hidden and month is shown. The month
     * label turns green with white text, the other two turn white with black text, and
     * currentIndex becomes 2. Switching back to 0 later reuses the fragment that is already added.
     */
    private void switchTab(int i) {
        if (i != currentIndex) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // A fragment that is already attached is not added again; it is only shown.
            if (!fragment.isAdded()) {
                transaction.add(R.id.sleep_fragment_container, fragment);
            }
            transaction.hide(fragments.get(currentIndex));
            transaction.show(fragments.get(i));
            transaction.commit();

            everyDayTv.setBackgroundResource(i == 0 ? R.drawable.shape_green_analy : R.drawable.shape_white_dialog);
            everyWeekTv.setBackgroundResource(i == 1 ? R.drawable.shape_green_analy : R.drawable.shape_white_dialog);
            everyMonthTv.setBackgroundResource(i == 2 ? R.drawable.shape_green_analy : R.drawable.shape_white_dialog);
            everyDayTv.setTextColor(i == 0 ? getResources().getColor(R.color.white)
                    : getResources().getColor(R.color.black));
            everyWeekTv.setTextColor(i == 1 ? getResources().getColor(R.color.white)
                    : getResources().getColor(R.color.black));
            everyMonthTv.setTextColor(i == 2 ? getResources().getColor(R.color.white)
                    : getResources().getColor(R.color.black));
            currentIndex = i;
        }
    }

    public boolean showTitleBar() {
        return false;
    }
}
