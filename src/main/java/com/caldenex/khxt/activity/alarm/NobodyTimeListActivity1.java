/*
 * Loads the same no-activity time settings as request 101 and turns the four slots into one to
 * four list rows, each with a start time, a duration and a stop time. The rows are shown through
 * NobodyTimeListAdapter. The number of rows depends on which later slot's start time equals the
 * morning start time. The reset button opens NoBodyAddActivity, and so does a reply that parses to
 * null; any return from that screen runs initEvent again and reloads the list. beanList is shared
 * with the adapter, so it is cleared and refilled in place and then notifyDataSetChanged redraws
 * the list.
 */
package com.caldenex.khxt.activity.alarm;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.khxt.R;
import com.caldenex.khxt.adapter.alarm.NobodyTimeListAdapter;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.NobodyTimeBean;
import com.caldenex.khxt.bean.alarm.NobodyTimeListBean;
import com.caldenex.khxt.session.LogUtil;
import com.caldenex.khxt.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NobodyTimeListActivity1 extends BaseActivity {

    private RecyclerView recyclerView;
    private NobodyTimeListAdapter adapter;
    private NobodyTimeBean timeBean;
    private TextView resetButton;
    /**
     * The adapter holds this same list instance, so it must be changed in place and never
     * reassigned, or the adapter will stop seeing updates.
     */
    private List<NobodyTimeListBean> beanList = new ArrayList<>();
    private TitleView titleView;

    @Override
    public void initView() {
        recyclerView = (RecyclerView) this.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NobodyTimeListAdapter(this, beanList, null);
        recyclerView.setAdapter(adapter);

        titleView = (TitleView) this.findViewById(R.id.noBodyTitleView);
        resetButton = (TextView) this.findViewById(R.id.selecttime_reset);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        titleView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openAddScreen();

            }
        });
    }

    @Override
    public void initEvent() {

        Map<String, Object> param = new HashMap<>();
        LogUtil.logError("userId", getUserManager().getUserInfo().getUserId());
        param.put("userid", getUserManager().getUserInfo().getUserId());
        // Reuses the load request code 101, so every reload goes through the list-building branch
        // of onRequestResult.
        requestWithProgress(101, ApiUrls.GET_NOBODY_TIME, param);

    }

    @Override
    public void initListener() {

    }

    private void openAddScreen() {

        // onActivityResult ignores this request code and reloads after any return.
        startActivityForResult(new Intent(this, NoBodyAddActivity.class),
                11111);
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String error, String content, Map<String, Object> devFlag) {

        switch (requestCode) {

            case 101:
                // Clearing first stops a reload from adding a second copy of each row.
                beanList.clear();
                timeBean = JSON.parseObject(content, NobodyTimeBean.class);
                if (null != timeBean) {
                    // If the nooning start equals the morning start, only one row is built. For
                    // example, morning "0800" and nooning "0800" give a single row from "08:00" to
                    // "08:00".
                    if (timeBean.getNooning_time().equals(timeBean.getMorning_time())) {

                        NobodyTimeListBean listbean = new NobodyTimeListBean();
                        listbean.setStartTime(formatTime(timeBean.getMorning_time()));
                        listbean.setTitle("时段一");
                        listbean.setInterval(timeBean.getMorning_no_time() + "");
                        listbean.setStopTime(formatTime(timeBean.getNooning_time()));
                        beanList.add(listbean);

                    } else if (timeBean.getAfternoon_time().equals(timeBean.getMorning_time())) {

                        NobodyTimeListBean listbean = new NobodyTimeListBean();
                        listbean.setStartTime(formatTime(timeBean.getMorning_time()));
                        listbean.setTitle("时段一");
                        listbean.setInterval(timeBean.getMorning_no_time() + "");
                        listbean.setStopTime(formatTime(timeBean.getNooning_time()));
                        beanList.add(listbean);

                        NobodyTimeListBean listbean2 = new NobodyTimeListBean();
                        listbean2.setStartTime(formatTime(timeBean.getNooning_time()));
                        listbean2.setTitle("时段二");
                        listbean2.setInterval(timeBean.getNooning_no_time() + "");
                        listbean2.setStopTime(formatTime(timeBean.getAfternoon_time()));
                        beanList.add(listbean2);

                    } else if (timeBean.getEvening_time().equals(timeBean.getMorning_time())) {
                        NobodyTimeListBean listbean = new NobodyTimeListBean();
                        listbean.setStartTime(formatTime(timeBean.getMorning_time()));
                        listbean.setTitle("时段一");
                        listbean.setInterval(timeBean.getMorning_no_time() + "");
                        listbean.setStopTime(formatTime(timeBean.getNooning_time()));
                        beanList.add(listbean);

                        NobodyTimeListBean listbean2 = new NobodyTimeListBean();
                        listbean2.setStartTime(formatTime(timeBean.getNooning_time()));
                        listbean2.setTitle("时段二");
                        listbean2.setInterval(timeBean.getNooning_no_time() + "");
                        listbean2.setStopTime(formatTime(timeBean.getAfternoon_time()));
                        beanList.add(listbean2);

                        NobodyTimeListBean listbean3 = new NobodyTimeListBean();
                        listbean3.setStartTime(formatTime(timeBean.getAfternoon_time()));
                        listbean3.setTitle("时段三");
                        listbean3.setInterval(timeBean.getAfternoon_no_time() + "");
                        listbean3.setStopTime(formatTime(timeBean.getEvening_time()));
                        beanList.add(listbean3);

                    } else {

                        NobodyTimeListBean listbean = new NobodyTimeListBean();
                        listbean.setStartTime(formatTime(timeBean.getMorning_time()));
                        listbean.setTitle("时段一");
                        listbean.setInterval(timeBean.getMorning_no_time() + "");
                        listbean.setStopTime(formatTime(timeBean.getNooning_time()));
                        beanList.add(listbean);

                        NobodyTimeListBean listbean2 = new NobodyTimeListBean();
                        listbean2.setStartTime(formatTime(timeBean.getNooning_time()));
                        listbean2.setTitle("时段二");
                        listbean2.setInterval(timeBean.getNooning_no_time() + "");
                        listbean2.setStopTime(formatTime(timeBean.getAfternoon_time()));
                        beanList.add(listbean2);

                        NobodyTimeListBean listbean3 = new NobodyTimeListBean();
                        listbean3.setStartTime(formatTime(timeBean.getAfternoon_time()));
                        listbean3.setTitle("时段三");
                        listbean3.setInterval(timeBean.getAfternoon_no_time() + "");
                        listbean3.setStopTime(formatTime(timeBean.getEvening_time()));
                        beanList.add(listbean3);

                        NobodyTimeListBean listbean4 = new NobodyTimeListBean();
                        listbean4.setStartTime(formatTime(timeBean.getEvening_time()));
                        listbean4.setTitle("时段四");
                        listbean4.setInterval(timeBean.getEvening_no_time() + "");
                        listbean4.setStopTime(formatTime(timeBean.getMorning_time()));
                        beanList.add(listbean4);
                    }
                    // The adapter is notified only after beanList has been fully rebuilt.
                    adapter.notifyDataSetChanged();
                }
                else {
                    // When the reply parses to null, the list is redrawn empty and the add screen
                    // opens straight away.
                    adapter.notifyDataSetChanged();
                    openAddScreen();
                }

                break;
            case 102:

                // Shows a confirmation toast and closes the screen.
                showToast("无人活动持续时间设置成功");
                this.finish();

                break;
        }
    }

    /*
     * 格式化时间
     */
    private String formatTime(String string) {
        // A four-character value gets a colon inserted, so "2130" becomes "21:30". Any other
        // length is returned unchanged, and null becomes "".
        if (null == string) {
            return "";
        }
        if (string.length() != 4) {
            return string;
        }
        char[] chars = string.toCharArray();
        StringBuffer buffer = new StringBuffer();
        buffer.append(chars[0]).append(chars[1]).append(":")
                .append(chars[2]).append(chars[3]);
        return buffer.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any return, whatever the request code, the result code or the data.
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nobody_time_list1;
    }
}
