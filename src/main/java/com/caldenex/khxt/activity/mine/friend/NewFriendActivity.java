/*
 * Lists incoming friend applications and lets the user accept them. loadData sends request 101 for
 * page "p" of the application list, and onRequestResult loads the parsed reply into applies and
 * the adapter. When a reply has no entries, the empty text is shown and a sticky IndexHolder(1) is
 * posted, which MyFriendListActivity uses to drop its new-message icon. The activity is handed to
 * the adapter as both item listener and FriendApplyCallback. onFriendApplyLoaded sends request 102
 * to accept the given applicant, and its success reply shows a toast and reloads the list.
 */
package com.caldenex.khxt.activity.mine.friend;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.khxt.R;
import com.caldenex.khxt.adapter.mine.NewFriendAdapter;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.FriendApplyBean;
import com.caldenex.khxt.callback.FriendApplyCallback;
import com.caldenex.khxt.holder.IndexHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 新朋友请求列表
 */
public class NewFriendActivity extends BaseActivity implements ItemClickListener, FriendApplyCallback {

    private RecyclerView friendList;

    private NewFriendAdapter adapter;

    private List<FriendApplyBean> applies;

    private TextView emptyText;

    /**
     * Nothing in this activity changes it from 1, so every load asks for the first page and
     * replaces the list.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_newfriend;
    }

    @Override
    public void initView() {
        friendList = (RecyclerView) findViewById(R.id.newfriend_lv);
        emptyText = (TextView) findViewById(R.id.tv_not_friend);
        LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        friendList.setLayoutManager(lm);
        // The activity is passed twice, as ItemClickListener and as FriendApplyCallback.
        adapter = new NewFriendAdapter(context, null, this, this);
        friendList.setAdapter(adapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initEvent() {
        loadData();
    }

    private void loadData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userid", getUserManager().getUserInfo().getUserId());
        if (page < 1) {
            page = 1;
        }
        map.put("p", page);
        requestWithProgress(101, ApiUrls.FRIEND_APPLY_LIST, map);
    }

    @Override
    public void onRequestResult(int requestCode, int status, String message, String data, Map<String, Object> param) {
        switch (requestCode) {
            case 101:
                if (applies == null) {
                    applies = new ArrayList<>();
                }
                // Clearing on page 1 means the reload after an acceptance replaces the list
                // instead of duplicating rows.
                if (page == 1) {
                    applies.clear();
                }
                List<FriendApplyBean> _applies = JSON.parseArray(data, FriendApplyBean.class);
                if (_applies != null) {
                    applies.addAll(_applies);
                }
                adapter.updateData(applies);
                // Emptiness is judged on this reply's entries, not on the accumulated list.
                if (_applies == null || _applies.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                    friendList.setVisibility(View.GONE);
                    // Posted sticky so MyFriendListActivity receives it even if it is not
                    // registered at this moment; value 1 makes it show the plain more icon.
                    EventBus.getDefault().postSticky(new IndexHolder(1));
                } else {
                    emptyText.setVisibility(View.GONE);
                    friendList.setVisibility(View.VISIBLE);
                }
                break;
            case 102:
                showToast("添加好友成功");
                // Reloads so the list matches what the server returns after the acceptance.
                loadData();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onItemChosen(Object object) {
    }

    @Override
    public void onFriendApplyLoaded(FriendApplyBean applyBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", getUserManager().getUserInfo().getUserId());
        // The applicant's user id is sent as "friendid" next to the current user's id.
        map.put("friendid", applyBean.getUserId());
        requestWithProgress(102, ApiUrls.ACCEPT_FRIEND_APPLY, map);
    }
}
