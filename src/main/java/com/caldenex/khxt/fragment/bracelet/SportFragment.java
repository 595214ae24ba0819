/*
 * Hosts the bracelet sport records as three child pages (day, week, month) in a ViewPager whose
 * tab titles come from tabTitles. initView builds the pages and hands each of them the viewed
 * user. Pull-to-refresh registers performerListener with BraceletManager and keeps the spinner on,
 * but only while the bracelet is connected. The listener's completion callback posts an
 * EmptyHolder event and turns the spinner off.
 */
package com.caldenex.khxt.fragment.bracelet;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;

import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseFragment;
import com.caldenex.khxt.bracelet.BraceletManager;
import com.caldenex.khxt.db.dao.MotionDao;
import com.caldenex.khxt.fragment.bracelet.sport.SportDayFragment;
import com.caldenex.khxt.fragment.bracelet.sport.SportMonthFragment;
import com.caldenex.khxt.fragment.bracelet.sport.SportWeekFragment;
import com.caldenex.khxt.holder.EmptyHolder;
import com.caldenex.khxt.view.NoScrollViewPager;
import com.melrenia.zhbraceletsdk.bean.DeviceInfo;
import com.melrenia.zhbraceletsdk.bean.HeartInfo;
import com.melrenia.zhbraceletsdk.bean.MotionInfo;
import com.melrenia.zhbraceletsdk.bean.OffLineEcgInfo;
import com.melrenia.zhbraceletsdk.bean.PoHeartInfo;
import com.melrenia.zhbraceletsdk.bean.SleepInfo;
import com.melrenia.zhbraceletsdk.linstener.SimplePerformerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SportFragment extends BaseFragment implements View.OnClickListener {
    /**
     * isOtherUser and userId are copied into the three page fragments in initView. They must be set
     * before the view is built; later changes do not reach the pages.
     */
    public boolean isOtherUser;
    private SportDayFragment sportDayFragment;
    private SportMonthFragment sportMonthFragment;
    private SportWeekFragment sportWeekFragment;
    public int userId;
    private SwipeRefreshLayout refreshLayout;
    private List<Fragment> fragments;
    private TabLayout tabLayout;
    /**
     * getPageTitle reads these by position, so their order must match the fragments list built in
     * initView: day, week, month.
     */
    private String[] tabTitles = {"每天记录", "每周记录", "每月记录"};
    private Button[] tabButtons = new Button[this.tabTitles.length];
    private NoScrollViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private MotionDao sportDataManager;

    @Override
    public int getLayoutId() {
        return R.layout.act_sport_view;
    }

    @Override
    public void initEvent() {
    }

    /**
     * Sets the new fragment's activity before it is attached. The new instance carries no
     * arguments of its own.
     */
    public static SportFragment newInstance(Activity activity) {
        SportFragment fragment = new SportFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public void initView() {
        // The day and month pages take the values as offlineMode and userId; the week page takes
        // them as isOtherUser and otherUserId.
        this.sportDayFragment = new SportDayFragment();
        this.sportDayFragment.offlineMode = this.isOtherUser;
        this.sportDayFragment.userId = this.userId;
        this.sportWeekFragment = new SportWeekFragment();
        this.sportWeekFragment.isOtherUser = this.isOtherUser;
        this.sportWeekFragment.otherUserId = this.userId;
        this.sportMonthFragment = new SportMonthFragment();
        this.sportMonthFragment.offlineMode = this.isOtherUser;
        this.sportMonthFragment.userId = this.userId;
        this.fragments = new ArrayList<>();
        this.fragments.add(this.sportDayFragment);
        this.fragments.add(this.sportWeekFragment);
        this.fragments.add(this.sportMonthFragment);
        this.tabLayout = (TabLayout) getView().findViewById(R.id.tab);
        this.refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.refreshLayout);
        this.refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        this.tabLayout.setBackgroundColor(-1);
        this.viewPager = (NoScrollViewPager) getView().findViewById(R.id.viewPager);
        // Uses the child fragment manager so the pages live inside this fragment.
        // setupWithViewPager then builds the tabs from the adapter's page titles.
        this.pagerAdapter = new SportPagerAdapter(getChildFragmentManager(), this.fragments);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.setTabMode(1);
        this.tabLayout.setOnClickListener(this.tabClickListener);
    }

    @Override
    public void initListener() {
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SportFragment.this.syncSportData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onRequestResult(int requestId, int status, String msg, String content, Map<String, Object> userData) {
    }

    @Override
    public void initData() {
        this.sportDataManager = new MotionDao();
    }

    /**
     * When connected, the listener is added on every pull and the spinner stays on until
     * onResponseComplete. When not connected, the spinner stops at once so the pull does not hang.
     */
    private void syncSportData() {
        if (BraceletManager.getInstance().isBleConnected()) {
            BraceletManager.getInstance().addPerformerListener(this.performerListener);
            this.refreshLayout.setRefreshing(true);
            return;
        }
        this.refreshLayout.setRefreshing(false);
    }

    /**
     * The sleep, motion, heart, PO heart, offline ECG and device callbacks only pass through to
     * the superclass; only completion does work here.
     */
    SimplePerformerListener performerListener = new SimplePerformerListener() {
        @Override
        public void onResponseSleepInfo(SleepInfo info) {
            super.onResponseSleepInfo(info);
        }

        @Override
        public void onResponseMotionInfo(MotionInfo info) {
            super.onResponseMotionInfo(info);
        }

        @Override
        public void onResponseHeartInfo(HeartInfo info) {
            super.onResponseHeartInfo(info);
        }

        @Override
        public void onResponsePoHeartInfo(PoHeartInfo info) {
            super.onResponsePoHeartInfo(info);
        }

        @Override
        public void onResponseOffLineInfo(OffLineEcgInfo info) {
            super.onResponseOffLineInfo(info);
        }

        @Override
        public void onResponseDeviceInfo(DeviceInfo info) {
            super.onResponseDeviceInfo(info);
        }

        @Override
        public void onResponseComplete() {
            super.onResponseComplete();
            // Announces the finished sync on the default EventBus, then stops the spinner.
            EventBus.getDefault().post(new EmptyHolder());
            SportFragment.this.refreshLayout.setRefreshing(false);
        }
    };
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == SportFragment.this.tabButtons[0]) {
                SportFragment.this.viewPager.setCurrentItem(0);
            } else if (v == SportFragment.this.tabButtons[1]) {
                SportFragment.this.viewPager.setCurrentItem(1);
            } else if (v == SportFragment.this.tabButtons[2]) {
                SportFragment.this.viewPager.setCurrentItem(2);
            }
        }
    };

    /**
     * getCount follows the list size, and getPageTitle indexes tabTitles by the same position, so
     * the two lists need the same length. FragmentPagerAdapter calls getItem only for pages its
     * manager does not already hold.
     */
    private class SportPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public SportPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return SportFragment.this.tabTitles[position];
        }
    }
}
