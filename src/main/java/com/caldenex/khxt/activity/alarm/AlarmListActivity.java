/*
 * Shows the user's alarm records as a list that loads one page at a time from the server, with
 * pull-to-refresh and load-on-scroll. initEvent sends one page request, and the page it asks for
 * comes from pageNum; the refresh listener and the scroll listener move pageNum before they call
 * initEvent. onRequestResult merges the returned page into records, and onRequestDone clears the
 * loading flag. initData attaches listeners to views that initView looks up, so initView must run
 * first.
 */
package com.caldenex.khxt.activity.alarm;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.khxt.R;
import com.caldenex.khxt.adapter.alarm.AlarmListAdapter;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.alarm.AlarmRecordBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报警记录列表
 */
public class AlarmListActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AlarmListAdapter adapter;
    private LinearLayout emptyLayout;

    /**
     * Accumulates every page loaded so far; it is created on the first response and handed to the
     * adapter again after each page.
     */
    private List<AlarmRecordBean> records;
    private int pageNum = 1;
    /**
     * True from the moment a request is sent until onRequestDone, so repeated scroll events at the
     * bottom do not queue duplicate page requests.
     */
    private boolean loading;
    /**
     * Becomes false only when a page comes back as an empty list.
     */
    private boolean hasMore = true;

    @Override
    public void initView() {
        emptyLayout = findViewById(R.id.ll_null);
        setEmptyVisible(true);

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView =  findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with no data, and onRequestResult fills it through setData.
        adapter = new AlarmListAdapter(context, null, this);
        recyclerView.setAdapter(adapter);
    }

    private void setEmptyVisible(boolean isVisible){
        emptyLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to the first page, and re-enables paging that an
                // earlier empty page had stopped.
                pageNum = 1;
                hasMore = true;
                initEvent();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll event that finds the list at its bottom, with no request pending and more
                // data left, advances pageNum by one and sends another request.
                if (!loading && hasMore && !recyclerView.canScrollVertically(1)) { //手指不能向上滑动了
                    pageNum ++;
                    initEvent();
                }
            }
        });
    }

    /**
     * 报警记录
     */
    @Override
    public void initEvent() {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", getUserManager().getUserInfo().getUserId());
        if(pageNum < 1 )pageNum = 1;
        params.put("p", pageNum);
        // Pages hold 20 records. A short last page, such as 7 records, keeps hasMore true, so one
        // more scroll asks for the next page, which comes back empty and stops paging.
        params.put("pnum", 20);
        loading = true;
        requestWithProgress(101, ApiUrls.ALARM_RECORD_LIST, params);
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String errorMsg, String result, Map<String, Object> params) {
        if(requestCode == 101) {
            List<AlarmRecordBean> beans = JSON.parseArray(result, AlarmRecordBean.class);
            if (records == null) {
                records = new ArrayList<>();
            }
            // Page 1 replaces the list instead of appending, so a refresh does not duplicate
            // records.
            if(pageNum == 1) records.clear();
            if (beans != null) records.addAll(beans);
            else if (pageNum > 1) pageNum--;
            hasMore = beans == null || !beans.isEmpty();
            // The empty placeholder shows whenever no records are held, including after a refresh
            // that returns nothing.
            setEmptyVisible(records.size() > 0 ? false : true);
            adapter.setData(records);
        }
    }

    @Override
    public void onRequestDone(int requestCode, boolean result) {
        super.onRequestDone(requestCode, result);
        // Only the list request clears the loading flag, but any finished request stops the
        // refresh spinner.
        if (requestCode == 101) loading = false;
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(int viewId) {

    }

    @Override
    public void onItemChosen(Object item) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_alarmlist_view;
    }

    @Override
    public void initListener() {

    }
}
