/*
 * Alarm home tab: a rotating banner filled from a server request, plus four entries that open
 * alarm-related screens. initView builds the views and the banner adapter. initData makes this
 * fragment the click handler. initEvent sends the banner request, and its reply comes back in
 * onRequestResult under request flag 101. Each entry click first needs the home group service to
 * be enabled and the user to have a bound alarm host id.
 */
package com.caldenex.khxt.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.alarm.AlarmListActivity;
import com.caldenex.khxt.activity.alarm.NobodyTimeListActivity;
import com.caldenex.khxt.activity.alarm.NobodyTimeListActivitySurveillance;
import com.caldenex.khxt.activity.mine.alarm.AlarmPhoneListActivity;
import com.caldenex.khxt.activity.mine.alarm.DetectorListActivity;
import com.caldenex.khxt.adapter.BannerAdapter;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseFragment;
import com.caldenex.khxt.bean.BannerBean;
import com.caldenex.khxt.session.AppUtils;
import com.caldenex.khxt.session.HomeGroupStatusChecker;
import com.caldenex.khxt.session.PreferenceStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmFragment extends BaseFragment implements View.OnClickListener{

    private RollPagerView bannerView;

    private BannerAdapter bannerAdapter;

    /**
     * Last parsed banner list; it is replaced on each handled banner reply.
     */
    private List<BannerBean> bannerList;

    private TextView reportView,callView,detectorView,surveillanceView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alarm;
    }

    @Override
    public void initView() {
        reportView = (TextView) getView().findViewById(R.id.baoJReportLayout);
        callView = (TextView) getView().findViewById(R.id.baoJCallLayout);
        detectorView = (TextView) getView().findViewById(R.id.baoJZDLayout);
        surveillanceView = (TextView) getView().findViewById(R.id.baoJHWLayout);
        bannerView = (RollPagerView) getView().findViewById(R.id.item_bannerView);
        bannerView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        // Pages advance on their own with a 4000 ms delay, and the hint view draws the page dots
        // from the two drawables.
        bannerView.setPlayDelay(4000);
        bannerView.setHintView(new IconHintView(context, R.drawable.lunbodian1, R.drawable.lunbodian2));
        // The adapter is given the pager itself and stays empty until setBanners is called from a
        // handled banner reply.
        bannerAdapter = new BannerAdapter(context, bannerView);
        bannerView.setAdapter(bannerAdapter);
    }

    @Override
    public void initData() {
        reportView.setOnClickListener(this);
        callView.setOnClickListener(this);
        detectorView.setOnClickListener(this);
        surveillanceView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(!HomeGroupStatusChecker.getInstance(context).isServiceEnabled())return;
        //主机id
        if (CommonUtils.isEmptyOrNull(getUserManager().getAlarmId())) {
            showMessage("请绑定主机");
            return;
        }
        //设备启用状态
        if(!HomeGroupStatusChecker.getInstance(context).isServiceEnabled())return;
        switch (v.getId()) {
            case R.id.baoJReportLayout: {
                startActivity(new Intent(getActivity(), AlarmListActivity.class));
                break;
            }
            case R.id.baoJCallLayout:{
                startActivity(new Intent(getActivity(), AlarmPhoneListActivity.class));
                break;
            }
            case R.id.baoJZDLayout:{
                startActivity(new Intent(context, DetectorListActivity.class));
                break;
            }
            case R.id.baoJHWLayout: {
                // The screen depends on the installed version code. A code of 208 or higher opens
                // NobodyTimeListActivitySurveillance, and 207 or lower opens
                // NobodyTimeListActivity.
                startActivity(AppUtils.getVersionCode(getContext())>207?new Intent(context,NobodyTimeListActivitySurveillance.class):
                        new Intent(context,NobodyTimeListActivity.class));
                break;
            }
        }
    }

    @Override
    public void initEvent() {
        Map<String, Object> params = new HashMap<>();
        // Category "1" selects which banners the server returns, and request flag 101 ties this
        // call to its branch in onRequestResult.
        params.put("banner_cateid", "1");
        requestWithLoading(101, ApiUrls.BANNER_LIST, params);
    }

    @Override
    public void onRequestResult(int requestFlag, int resultFlag, String codeStr, String rawData, Map<String, Object> params) {
        // Only resultFlag 1 is handled; any other result leaves the banner as it was.
        switch (resultFlag) {
            case 1: {
                switch (requestFlag) {
                    case 101: {
                        bannerList = JSON.parseArray(rawData, BannerBean.class);
                        // A null or empty list keeps whatever banners the adapter already shows.
                        if (bannerList != null && bannerList.size() > 0) {
                            bannerAdapter.setBanners(bannerList);
                        }

                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public String getToken() {
        // The access token is read from the stored user info and handed to the base class.
        return PreferenceStore.getInstance(context).getUserInfo().getAccessToken();
    }

    @Override
    public boolean isSignedUrl(String url) {
        // Every URL is reported as signed.
        return true;
    }

    @Override
    public void initListener() {

    }
}
