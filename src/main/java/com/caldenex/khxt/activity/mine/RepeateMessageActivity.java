/*
 * Lists the reply messages for the signed-in user's suggestions, loading them page by page, and
 * opens a detail screen when an item is tapped. One page counter is shared by pull-to-refresh,
 * which resets it to 1, and by the bottom-of-list scroll listener, which increments it; loadData
 * sends it as "p" under action 101. The result handler appends each page, clearing the list first
 * on page 1. The empty-page, request-error and parse-error paths each step the counter back, so
 * the same page is requested next time. The isLoading flag blocks further scroll loads until
 * onRequestDone clears it.
 */
package com.caldenex.khxt.activity.mine;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.adapter.mine.RepeatMessageAdapter;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.RepeatBean;
import com.caldenex.khxt.session.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepeateMessageActivity extends BaseActivity implements ItemClickListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private RepeatMessageAdapter repeatAdapter;
    private List<RepeatBean> repeatList;
    /**
     * Current page number, starting at 1; loadData clamps anything below 1 back to 1.
     */
    private int page = 1;
    /**
     * True from the moment a request is sent until onRequestDone for action 101, which keeps
     * repeated scroll events from stacking requests.
     */
    private boolean isLoading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_repeate_message;
    }

    @Override
    public void initView() {
        //关闭消息未读
        PreferenceStore.getInstance(context).saveUnreadMsg(false);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.repeat_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.repeat_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        repeatAdapter = new RepeatMessageAdapter(context, null, this);
        recyclerView.setAdapter(repeatAdapter);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recycler, int dx, int dy) {
                // canScrollVertically(1) is false when nothing more lies below, that is, when the
                // list is at its end.
                boolean isBottom = !recycler.canScrollVertically(1);//到达底部
                if (isBottom && !isLoading) {
                    page++;
                    loadData();
                }
            }
        });

    }

    @Override
    public void initEvent() {
        loadData();
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("suggest_userid", getUserManager().getUserInfo().getUserId());
        // The failure handlers can drive page down to 0, for example when page 1 comes back empty;
        // this clamp turns that back into a request for page 1.
        if (page < 1) {
            page = 1;
        }
        params.put("p", page);
        isLoading = true;
        requestWithProgress(101, ApiUrls.REPEAT_MESSAGE_LIST, params);
    }

    @Override
    public void onRequestResult(int action, int errcode, String msg, String data, Map<String, Object> params) {
        if (action == 101) {
            if (repeatList == null) {
                repeatList = new ArrayList<>();
            }
            // Page 1 means a first load or a refresh, so earlier rows are dropped before the new
            // ones are added.
            if (page == 1) {
                repeatList.clear();
            }
            List<RepeatBean> datas = JSON.parseArray(data, RepeatBean.class);
            if (datas != null && datas.size() != 0) {
                repeatList.addAll(datas);
                repeatAdapter.setData(repeatList);
            } else {
                // An empty page undoes the scroll listener's increment: after page 3 comes back
                // empty, page returns to 2, and the next scroll to the bottom asks for page 3
                // again.
                page--;
            }

            if (repeatList.size() == 0) {
                ToastUtils.showMessage(this, "暂无消息喔");
            }
        }
    }

    @Override
    public void onRequestError(int action, int errcode, Exception e) {
        super.onRequestError(action, errcode, e);
        page--;
    }

    @Override
    public void onRequestDone(int action, boolean success) {
        super.onRequestDone(action, success);
        if (action == 101) {
            isLoading = false;
        }
        // The refresh spinner is stopped after any request, not only after action 101.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onParseError(int action) {
        super.onParseError(action);
        page--;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(context, RepeatDetailActivity.class);
        // The row is passed under the key "bean", which RepeatDetailActivity reads back with
        // getSerializableExtra.
        intent.putExtra("bean", repeatList.get(position));
        startActivity(intent);
    }

    @Override
    public void onItemChosen(Object obj) {

    }
}
