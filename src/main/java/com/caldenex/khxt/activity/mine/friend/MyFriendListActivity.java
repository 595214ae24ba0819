/*
 * Shows the user's friends in a paged list that can be searched and pulled to refresh. Every load
 * goes through loadFriends, which sends request code 101 with the page as "p". The reply comes
 * back in onRequestResult, which replaces or appends rows depending on the "p" of that request.
 * onRequestDone clears isLoading and stops the refresh spinner. Pull-to-refresh, search and
 * onResume reset the page to 1, and scrolling to the bottom advances it. A sticky IndexHolder
 * event with value 1 switches the more button back to its plain icon, and the activity is
 * registered for events only between onStart and onStop.
 */
package com.caldenex.khxt.activity.mine.friend;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.adapter.mine.MyFriendAdapter;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.MyFriendBean;
import com.caldenex.khxt.holder.IndexHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的好友列表
 */
public class MyFriendListActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    //new message count
    private int messageCount;

    private ImageView backButton;

    private ImageView searchButton;

    private EditText searchInput;

    private SwipeRefreshLayout refreshLayout;

    private RecyclerView friendList;

    private MyFriendAdapter adapter;

    private LinearLayout emptyLayout;

    private ImageView moreButton;

    /**
     * Backs the adapter, and onItemClick maps a tapped position back to a friend through it. It is
     * created lazily when the first 101 reply arrives.
     */
    private List<MyFriendBean> friends;

    /**
     * One-based page number sent as "p". Refresh, search and onResume set it to 1, and the scroll
     * listener increments it.
     */
    private int page = 1;
    /**
     * True from the moment a 101 request is sent until its onRequestDone, whether or not it
     * succeeded. This keeps repeated bottom-scroll callbacks from requesting further pages while
     * one is still pending.
     */
    private boolean isLoading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_myfriend;
    }

    @Override
    public void initView() {
        // Defaults to 0 when no "count" extra was passed. A nonzero value selects the more icon
        // with the message marker and is forwarded to AddFriendActivity when the more button is
        // tapped.
        messageCount = getIntent().getIntExtra("count", 0);
        backButton = (ImageView) findViewById(R.id.myfriend_back);
        searchButton = (ImageView) findViewById(R.id.myfriend_search);
        searchInput = (EditText) findViewById(R.id.myfriend_search_input);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.myfriend_refresh);
        friendList = (RecyclerView) findViewById(R.id.myfriend_lv);
        LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        friendList.setLayoutManager(lm);
        // The adapter starts without data, and this activity is its ItemClickListener, so row taps
        // arrive at onItemClick.
        adapter = new MyFriendAdapter(context, null, this);
        friendList.setAdapter(adapter);
        emptyLayout = (LinearLayout) findViewById(R.id.myfriend_add);
        moreButton = (ImageView) findViewById(R.id.myfriend_more);
        moreButton.setImageResource(messageCount == 0 ? R.drawable.add_more : R.drawable.add_more_msg);
    }

    @Override
    public void initData() {
        emptyLayout.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so the reply replaces the list instead of extending
                // it.
                page = 1;
                loadFriends(false);
            }
        });

        friendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) returning false means the list is at its bottom. The next
                // page is requested, unless one is still pending, and because its "p" is not 1 the
                // rows are appended.
                if (!isLoading && !recyclerView.canScrollVertically(1)) {
                    page++;
                    loadFriends(false);
                }
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initEvent() {
        loadFriends(false);
    }

    /**
     * load friend list
     *
     * @param fromSearchButton true when started by the search button, the search input must not be empty then
     */
    private void loadFriends(boolean fromSearchButton) {
        // The current search text is used for every load, not just a search, so refresh, paging
        // and resume keep filtering by whatever is typed.
        String keys = searchInput.getText().toString();
        if (fromSearchButton && CommonUtils.isEmptyOrNull(keys)) {
            showToast("请输入搜索内容");
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", getUserManager().getUserInfo().getUserId());
        // Keeps the lowest page sent as "p" at 1.
        if (page < 1) {
            page = 1;
        }
        map.put("p", page);
        new HashMap<String, Object>();
        map.put("p", page);
        keys = searchInput.getText().toString();
        // "condition" is sent only for non-empty text, so an empty box lists all friends.
        if (!CommonUtils.isEmptyOrNull(keys)) {
            map.put("condition", keys);
        }
        // Cleared again in onRequestDone for request code 101.
        isLoading = true;
        requestWithProgress(101, ApiUrls.FRIEND_LIST, map);
    }

    @Override
    public void onRequestResult(int requestCode, int status, String message, String data, Map<String, Object> param) {
        switch (requestCode) {
            case 101:
                if (friends == null) {
                    friends = new ArrayList<>();
                }
                // The replace-or-append choice uses the "p" of the request that produced this
                // reply, not the current page field. A reply for p=1 clears and refills the list,
                // while a reply for p=3 is appended after the rows already shown.
                if ((Integer) param.get("p") == 1) {
                    friends.clear();
                }
                // The parse can yield null, in which case nothing is added and the list keeps its
                // earlier rows.
                List<MyFriendBean> fs = JSON.parseArray(data, MyFriendBean.class);
                if (fs != null) {
                    friends.addAll(fs);
                }
                // Removes every null element the parsed data may contain, so the adapter and
                // onItemClick never receive a null bean.
                Set<MyFriendBean> myFriendBeanSet = Collections.singleton(null);
                friends.removeAll(myFriendBeanSet);
                // When no friends remain, the clickable emptyLayout (which opens
                // AddFriendActivity) replaces the whole refresh area.
                if (friends.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                adapter.updateData(friends);
                break;
        }
    }

    @Override
    public void onRequestDone(int requestCode, boolean success) {
        super.onRequestDone(requestCode, success);
        // Only request 101 clears the paging guard, but the refresh spinner is stopped after any
        // request.
        if (requestCode == 101) {
            isLoading = false;
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(int position) {
        Intent in = new Intent(context, FriendInfoActivity.class);
        // The friend's user id is passed as a String extra made by string concatenation.
        in.putExtra("id", friends.get(position).getUserId() + "");
        startActivity(in);
    }

    @Override
    public void onItemChosen(Object object) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myfriend_add:
                startActivity(new Intent(context, AddFriendActivity.class));
                break;
            case R.id.myfriend_more:
                // Opens the same screen as the empty layout, but also passes the new-message
                // count.
                Intent in = new Intent(context, AddFriendActivity.class);
                in.putExtra("count", messageCount);
                startActivity(in);
                break;
            case R.id.myfriend_back:
                finish();
                break;
            case R.id.myfriend_search:
                // A search restarts at page 1, and loadFriends(true) refuses an empty search box
                // with a toast.
                page = 1;
                loadFriends(true);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is only assigned in initView, so while it is still null no reload is attempted
        // here.
        if (adapter != null) {
            page = 1;
            loadFriends(false);
        }
    }

    /**
     * Because the subscription is sticky, an IndexHolder posted while this activity was stopped
     * (as NewFriendActivity does when it finds no applications) is still delivered when it
     * registers again in onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(IndexHolder event) {
        if (event.getValue() == 1) {
            moreButton.setImageResource(R.drawable.add_more);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
