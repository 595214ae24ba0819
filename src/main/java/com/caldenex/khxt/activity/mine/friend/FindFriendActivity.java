/*
 * Finds friends in one of two modes, chosen by the searchphone extra. In the default mode the
 * input must be a phone number, a server search (request 101) fills FindFriendAdapter, and
 * choosing a result sends an add-friend request (102). In contact mode a contact list passed as
 * JSON is shown in InviteFriendAdapter and filtered locally on every text change. Choosing a
 * contact there opens an SMS invite. initView installs the search adapter first, and initListener
 * replaces it in contact mode and sets the matching hint.
 */
package com.caldenex.khxt.activity.mine.friend;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.adapter.mine.FindFriendAdapter;
import com.caldenex.khxt.adapter.mine.InviteFriendAdapter;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.FindFriendResultBean;
import com.caldenex.khxt.bean.mine.MailListBean;
import com.caldenex.khxt.callback.FindFriendResultCallback;
import com.caldenex.khxt.callback.MailListCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindFriendActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, FindFriendResultCallback, MailListCallback {
    private ImageView searchButton;
    private EditText searchInput;
    private RecyclerView listView;
    private LinearLayout addLayout;
    private ImageView backView;
    private ImageView moreView;
    private FindFriendAdapter friendAdapter;
    private InviteFriendAdapter inviteAdapter;

    /**
     * Accumulated server search results, created on the first response.
     */
    private List<FindFriendResultBean> resultList;
    private List<MailListBean> contactList;

    private SwipeRefreshLayout refreshLayout;
    /**
     * Reusable buffer for local filtering, created only in contact mode.
     */
    private List<MailListBean> filteredContacts;

    /**
     * When pageIndex is 1, the next search response replaces resultList instead of appending to
     * it.
     */
    private int pageIndex = 1;
    /**
     * Mode flag read from the searchphone extra in initListener. It decides whether the search
     * button queries the server or filters contacts.
     */
    private boolean searchByPhone = false;

    @Override
    public void initView() {
        this.searchInput = (EditText) findViewById(R.id.myfriend_search_input);
        this.searchInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        this.searchInput.setHint("请输入昵称进行查找");
        this.searchButton = (ImageView) findViewById(R.id.myfriend_search);
        this.moreView = (ImageView) findViewById(R.id.myfriend_more);
        this.addLayout = (LinearLayout) findViewById(R.id.myfriend_add);
        this.addLayout.setVisibility(View.GONE);
        this.moreView.setVisibility(View.INVISIBLE);
        this.backView = (ImageView) findViewById(R.id.myfriend_back);
        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.myfriend_refresh);
        this.refreshLayout.setVisibility(View.VISIBLE);
        this.listView = (RecyclerView) findViewById(R.id.myfriend_lv);
        this.listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Starts with no data; in contact mode initListener sets the invite adapter on the list
        // instead.
        this.friendAdapter = new FindFriendAdapter(context, null, this,this);
        this.listView.setAdapter(friendAdapter);
    }

    @Override
    public void initData() {
        backView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // A refresh restarts at page 1 and searches only when the input is non-empty.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                if (CommonUtils.isEmptyOrNull(searchInput.getText().toString())) {
                    showToast("请输入搜索内容");
                } else {
                    searchFriend();
                }
            }
        });

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onRequestResult(int requestId, int state, String errorMsg, String json, Map<String, Object> extra) {
        switch (requestId) {
            case 101:
                if (resultList == null) {
                    resultList = new ArrayList<>();
                }
                if (pageIndex == 1) {
                    resultList.clear();
                }
                // The response is parsed as a JSON array. If nothing parses, the list stays as it
                // was after any clearing.
                List<FindFriendResultBean> resultBeans = JSON.parseArray(json, FindFriendResultBean.class);
                if (resultBeans != null) {
                    resultList.addAll(resultBeans);
                }
                friendAdapter.setData(resultList);
                // An empty list after merging shows a toast that the number is not registered.
                if (resultList.size() == 0)
                    showToast("该手机号尚未注册");
                break;
            case 102:
                // The add-friend response is reported to the user only through its message.
                showToast(errorMsg);
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_myfriend;
    }

    @Override
    public void initListener() {
        searchByPhone = getIntent().getBooleanExtra("searchphone", false);
        refreshLayout.setRefreshing(false);
        // The loading indicator is cleared and the swipe gesture is turned off.
        refreshLayout.setEnabled(false);
        if (searchByPhone) {
            searchInput.setHint("请输入手机号或昵称进行查找");
            filteredContacts = new ArrayList<>();
            // Contacts arrive as a JSON array in the json extra and are shown in full before any
            // filtering.
            contactList = JSON.parseArray(getIntent().getStringExtra("json"),MailListBean.class);
            inviteAdapter = new InviteFriendAdapter(context, contactList);
            listView.setAdapter(inviteAdapter);
            inviteAdapter.updateList(contactList);
            inviteAdapter.setOnInviteListener(this);
            // Each edit re-filters the contacts, so the list follows the input without pressing
            // search.
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    filterContacts();
                }
            });
        } else {
            searchInput.setHint("请输入用户手机号码进行查找");
        }
    }

    private void searchFriend() {
        Map<String, Object> params = new HashMap<>();
        // The raw input is sent as user_phone. The search button checks first that it is a phone
        // number, while the refresh path checks only that it is non-empty.
        params.put("user_phone", searchInput.getText().toString());
        params.put("user_id", getUserManager().getUserInfo().getUserId());
        requestWithProgress(101, ApiUrls.SEARCH_FRIEND, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myfriend_back:
                finish();
                break;
            case R.id.myfriend_search:
                // Phone mode validates in order: an empty input and a non-phone input each show a
                // toast and stop before any request is sent.
                if (!searchByPhone) {
                    if (CommonUtils.isEmptyOrNull(searchInput.getText().toString())) {
                        showToast("请输入搜索内容");
                    } else if (!CommonUtils.isPhoneNumber(searchInput.getText().toString())) {
                        showToast("请输入正确的手机号");
                    } else {
                        searchFriend();
                    }
                }else {
                    filterContacts();
                }
                break;
        }
    }

    /**
     * Filters the contact list by phone number when the input is digits only, otherwise by name.
     */
    private void filterContacts() {
        // Empty input restores the full contact list.
        if (CommonUtils.isEmptyOrNull(searchInput.getText().toString())){
            inviteAdapter.updateList(contactList);
        }else {
            filteredContacts.clear();
            for (MailListBean contactBean : contactList
                    ) {
                String filterString = searchInput.getText().toString();
                // Digits-only input matches phone numbers by substring, e.g. "138" matches
                // "13800001111". Any other input matches names by substring.
                if (TextUtils.isDigitsOnly(filterString)) {
                    if (contactBean.getPhoneNumber().contains(filterString)) {
                        filteredContacts.add(contactBean);
                    }
                }else {
                    if (contactBean.getName().contains(filterString)) {
                        filteredContacts.add(contactBean);
                    }
                }
            }
            // The adapter gets the shared filteredContacts list, which the next filter pass clears
            // and refills.
            inviteAdapter.updateList(filteredContacts);

        }
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemChosen(Object bean) {

    }

    private void addFriend(FindFriendResultBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", getUserManager().getUserInfo().getUserId());
        params.put("friendid", bean.getUserId());
        requestWithProgress(102, ApiUrls.ADD_FRIEND, params);
    }

    /**
     * Callback from the search adapter; it sends an add-friend request for the chosen user.
     */
    @Override
    public void onFindFriendResult(FindFriendResultBean bean) {
        addFriend(bean);
    }

    @Override
    public void onMailListLoaded(MailListBean bean) {
        // Opens an SMS composer addressed to the contact, with the invite text from the user
        // manager prefilled.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + bean.getPhoneNumber()));
        intent.putExtra("sms_body", getUserManager().getInviteContent());
        startActivity(intent);
    }
}
