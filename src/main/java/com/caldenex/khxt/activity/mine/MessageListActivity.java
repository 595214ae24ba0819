/*
 * Shows the user's messages as a paged list, with pull-to-refresh and loading of more pages at the
 * bottom. initView sets up the list, and initEvent loads the first page. Refreshing resets the
 * page to 1, and scrolling to the bottom moves to the next page. Both go through loadData, which
 * sends request 101. Replies add to or replace the shared messages list. Failures and empty pages
 * step pageIndex back, and onRequestDone clears isLoading and the refresh spinner.
 */
package com.caldenex.khxt.activity.mine;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.login.LoginActivity;
import com.caldenex.khxt.adapter.mine.MessagelistAdapter;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.MessageListBean;
import com.caldenex.khxt.session.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  消息列表
 */

public class MessageListActivity extends BaseActivity implements ItemClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView messageRecycler;
    private MessagelistAdapter messageAdapter;
    private LinearLayout emptyView;
    private int pageIndex = 1;
    private boolean isLoading;
    private List<MessageListBean> messages;
    @Override
    public int getLayoutId() {
        return R.layout.activity_messagelist;
    }

    @Override
    public void initView() {
        emptyView = (LinearLayout) findViewById(R.id.ll_null);
        // The unread flag is cleared before the credential check, so it is cleared even when the
        // user is sent to login.
        PreferenceStore.getInstance(context).saveUnreadMsg(false);
        if (!getUserManager().hasCredentials()) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            // initView carries on after finish(), so the views still get set up; initEvent checks
            // isFinishing before loading.
            finish();
        }
        messageRecycler = (RecyclerView) findViewById(R.id.messagelist_lv);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.messagelist_refresh);
        messageRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        // The adapter starts with no data and receives the list through setData once a non-empty
        // page arrives.
        messageAdapter = new MessagelistAdapter(context, null, this);
        messageRecycler.setAdapter(messageAdapter);

    }

    @Override
    public void initData() {

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // With page 1, onRequestResult clears the old messages before adding the new
                    // ones.
                    pageIndex = 1;
                    loadData();
                }
            });
    /*
         加载更多
        */
    messageRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) is false at the bottom edge. onScrolled fires many times, so
            // isLoading stops repeated page increments while a request is running.
            if (!recyclerView.canScrollVertically(1) && !isLoading){
                pageIndex++;
                loadData();
            }
        }
    });
}

    @Override
    public void initEvent() {
        if (!isFinishing()) loadData();

    }

    @Override
    public void initListener() {

    }

    private void loadData() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("userid", getUserManager().getUserInfo().getUserId());
        // Failures and empty replies step pageIndex back, so it can drop to 0. For example, an
        // empty page 1 leaves 0, and the next load sends 1 again.
        if (pageIndex < 1)pageIndex = 1;
        maps.put("p", pageIndex);
        maps.put("pnum", 10);
        // Only onRequestDone clears this, and only for request code 101.
        isLoading = true;
        requestWithProgress(101, ApiUrls.MESSAGE_LIST, maps);
    }

    @Override
    public void onRequestResult(int requestCode, int status, String tips, String data, Map<String, Object> params) {

        if (requestCode == 101) {
            if(messages == null) messages = new ArrayList<>();
            if(pageIndex == 1){
                messages.clear();
            }
            List<MessageListBean> messageBeans = JSON.parseArray(data, MessageListBean.class);
            if(messageBeans != null && messageBeans.size() != 0){
                messages.addAll(messageBeans);
                messageAdapter.setData(messages);
            }else{
                // Undoes the scroll increment. For example, an empty page 3 sets pageIndex to 2,
                // so the next scroll asks for page 3 again.
                pageIndex--;
            }
            if(messages.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                ToastUtils.showMessage(this,"暂无消息喔");
            }else {
                emptyView.setVisibility(View.GONE);
            }

        }
    }

    //网络请求失败处理
    @Override
    public void onRequestError(int requestCode, int status, Exception exception) {
        super.onRequestError(requestCode, status, exception);
        // Rolls back the page step so the failed page is asked for again on the next load.
        pageIndex--;
    }
    //解析出错
    @Override
    public void onParseError(int requestCode) {
        super.onParseError(requestCode);
        pageIndex--;
    }
    //请求结束的回调方法
    @Override
    public void onRequestDone(int requestCode, boolean isSuccess) {
        super.onRequestDone(requestCode, isSuccess);
        if (requestCode == 101) {
            isLoading = false;
        }
        //结束下拉刷新状态
        refreshLayout.setRefreshing(false);

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemChosen(Object object) {

    }
}
