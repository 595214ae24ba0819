/*
 * Bracelet tab that holds two child fragments, health and sport, in one container, plus a button
 * that makes a connected bracelet run its find-device routine. initEvent builds both children but
 * adds only health. switchTab adds sport the first time it is needed, then hides the current
 * child, shows the chosen one and restyles the two tab labels. currentTab starts at 0 to match the
 * health child shown first, and refreshHealth lets other code reload the health child's sleep and
 * ECG data.
 */
package com.caldenex.khxt.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseFragment;
import com.caldenex.khxt.bracelet.BraceletManager;
import com.caldenex.khxt.fragment.bracelet.HealthFragment;
import com.caldenex.khxt.fragment.bracelet.SportFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BraceletFragment extends BaseFragment implements View.OnClickListener {

    private TextView healthTab, sportTab;

    private ImageView findBraceletButton;

    private HealthFragment healthFragment;

    private SportFragment sportFragment;

    /**
     * Children are indexed by tab, 0 for health and 1 for sport, and switchTab depends on this
     * order.
     */
    private List<Fragment> fragments;

    private FragmentManager fragmentManager;

    private int currentTab = 0;

    @Override
    public int getLayoutId() {
        return R.layout.frag_bracelet_main_view;
    }

    @Override
    public void initView() {
        healthTab = (TextView) getView().findViewById(R.id.headlthTv);
        sportTab = (TextView) getView().findViewById(R.id.sportTv);
        findBraceletButton = (ImageView) getView().findViewById(R.id.findBraTv);
    }

    @Override
    public void initData() {
        healthTab.setOnClickListener(this);
        sportTab.setOnClickListener(this);
        findBraceletButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headlthTv:
                switchTab(0);
                break;
            case R.id.sportTv:
                switchTab(1);
                break;
            case R.id.findBraTv:
                // Find-device only runs over a live BLE connection; otherwise a toast asks the
                // user to connect.
                if (BraceletManager.getInstance().isBleConnected()) {
                    BraceletManager.getInstance().startFindDevice();
                } else {
                    ToastUtils.showMessage(getActivity(), "请连接手环");
                }
                break;
        }
    }

    @Override
    public void initEvent() {
        fragmentManager = getChildFragmentManager();
        fragments = new ArrayList<>();

        healthFragment = new HealthFragment();
        sportFragment = new SportFragment();
        // The sport child shows the signed-in user's own data, so its user id is the current
        // user's id, converted through its string form to an int.
        sportFragment.isOtherUser = false;
        sportFragment.userId = Integer.parseInt("" + getUserManager().getUserInfo().getUserId());

        fragments.add(healthFragment);
        fragments.add(sportFragment);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add(R.id.bracelet_fragment_container, healthFragment);
        fragmentTransaction.show(healthFragment);
        fragmentTransaction.commit();

        // The health child's data load starts here directly, not when the child is later shown.
        healthFragment.initEvent();
    }

    public void switchTab(int index) {
        // If switchTab runs before initEvent, the children are built first, so fragments.get has a
        // list to read.
        if (fragments == null || fragments.size() == 0) {
            initEvent();
        }

        // Tapping the tab that is already selected does nothing.
        if (index != currentTab) {
            Fragment nextFragment = fragments.get(index);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Each child is added only once, and later switches just hide and show it. For
            // example, the first tap on sport (index 1, currentTab 0) adds sport, hides health and
            // shows sport. A later tap on health only hides sport and shows health.
            if (!nextFragment.isAdded())
                fragmentTransaction.add(R.id.bracelet_fragment_container, nextFragment);
            fragmentTransaction.hide(fragments.get(currentTab));
            fragmentTransaction.show(fragments.get(index));
            fragmentTransaction.commit();

            healthTab.setBackgroundResource(index == 0 ? R.drawable.shape_green_analy : R.drawable.shape_white_analy);
            sportTab.setBackgroundResource(index == 1 ? R.drawable.shape_green_analy : R.drawable.shape_white_analy);

            healthTab.setTextColor(ContextCompat.getColor(context, index == 0 ? R.color.white : R.color.colorAppText));
            sportTab.setTextColor(ContextCompat.getColor(context, index == 1 ? R.color.white : R.color.colorAppText));

            currentTab = index;

            // The health child reloads after every switch, including a switch to sport.
            healthFragment.initEvent();
        }
    }

    @Override
    public void onRequestResult(int requestFlag, int resultFlag, String codeStr, String rawData, Map<String, Object> params) {
    }

    @Override
    public void initListener() {

    }

    public void refreshHealth() {
        // Before initEvent has run the health child does not exist, so the call is skipped.
        if (healthFragment != null)
            healthFragment.refreshSleepAndEcg();
    }
}
