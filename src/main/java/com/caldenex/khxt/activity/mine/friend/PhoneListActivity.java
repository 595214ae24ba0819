/*
 * Compares the device's address book with the phone numbers of the user's existing friends and
 * lists the contacts who are not yet friends, each with an SMS invite. initEvent sends request 101
 * for the friends' numbers and request 102 for client config, whose data is saved as the invite
 * text. When 101 answers, the numbers are stored and the address book is read on a background
 * thread. The handler then, on the main thread, splits contacts into matched and unmatched and
 * shows the unmatched ones. The letter bar scrolls to the first contact with the touched initial,
 * and the title's right button sends the unmatched contacts as JSON to FindFriendActivity.
 */
package com.caldenex.khxt.activity.mine.friend;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.DividerDecoration;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.adapter.mine.InviteFriendAdapter;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.MailListBean;
import com.caldenex.khxt.callback.MailListCallback;
import com.caldenex.khxt.session.MailListComparator;
import com.caldenex.khxt.view.AppManager;
import com.caldenex.khxt.view.PhoneLetterListView;
import com.caldenex.khxt.view.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 通讯录好友列表
 */
public class PhoneListActivity extends BaseActivity implements ItemClickListener {

    private TextView inviteTag;
    private RecyclerView inviteList;
    private InviteFriendAdapter inviteAdapter;
    private AppManager appManager;
    private TitleView titleView;
    private LinearLayoutManager layoutManager;
    private DividerDecoration divider;
    private TextView emptyText;
    private RelativeLayout contentLayout;
    private PhoneLetterListView letterList;

    /**
     * Friends' phone numbers from the latest 101 reply, cleared and refilled on each reply.
     */
    private List<String> phoneNumbers;
    /**
     * Deduplicated, sorted address-book contacts. The background thread reassigns it in
     * queryContacts, and the handler and the letter listener read it.
     */
    private List<MailListBean> contacts;
    private MailListComparator contactHelper;
    /**
     * Both lists are created in initListener and refilled from contacts each time the handler
     * runs.
     */
    private List<MailListBean> matchedContacts;
    private List<MailListBean> unmatchedContacts;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phonelist;
    }

    @Override
    public void initView() {
        divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.grayLine)
                .build();
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        appManager = AppManager.getInstance();
        contactHelper = new MailListComparator();
        inviteTag = (TextView) findViewById(R.id.phonelist_invitetag);
        emptyText = (TextView) findViewById(R.id.tv_not_friend);
        contentLayout = (RelativeLayout) findViewById(R.id.reLayout);
        inviteList = (RecyclerView) findViewById(R.id.phonelist_invitelv);
        titleView = (TitleView) findViewById(R.id.phonelist_title);
        letterList = (PhoneLetterListView) findViewById(R.id.phonelist_letter);
        inviteList.setLayoutManager(layoutManager);
        inviteList.setHasFixedSize(true);
        inviteList.setNestedScrollingEnabled(false);
        // contacts is still null here, so real rows only reach the adapter later through
        // updateList.
        inviteAdapter = new InviteFriendAdapter(context, contacts);
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(inviteAdapter);
        inviteAdapter.setOnInviteListener(new MailListCallback() {
            @Override
            public void onMailListLoaded(MailListBean bean) {
                // The smsto: URI opens an SMS composer addressed to the contact, with the invite
                // text saved from request 102 prefilled as "sms_body".
                Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + bean.getPhoneNumber()));
                it.putExtra("sms_body", getUserManager().getInviteContent());
                startActivity(it);
            }
        });
        inviteList.setAdapter(inviteAdapter);
        inviteList.addItemDecoration(decoration, 0);
        letterList.setOnLetterChangeListener(new PhoneLetterListView.OnLetterChangeListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (contacts == null) {
                    return;
                }
                for (int i = 0; i < contacts.size(); i++) {
                    // Finds the first contact whose pinyin starts with the touched letter and asks
                    // the adapter for its row. The adapter holds only unmatched contacts, so -1 is
                    // possible and then nothing scrolls; the loop stops at the first match either
                    // way.
                    if (letter.equals(contacts.get(i).pinyin.charAt(0) + "")) {
                        int position = inviteAdapter.findPositionByInitial(contacts.get(i).pinyin.charAt(0));
                        if (position != -1) {
                            layoutManager.scrollToPositionWithOffset(position, 0);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onLetterReleased() {

            }
        });
    }

    @Override
    public void initData() {
        titleView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, FindFriendActivity.class);
                in.putExtra("searchphone", true);
                // If the contact split has not yet run, an empty list is serialized.
                in.putExtra("json", JSON.toJSONString(unmatchedContacts));
                startActivity(in);
            }
        });
    }

    @Override
    public void initListener() {
        matchedContacts = new ArrayList<>();
        unmatchedContacts = new ArrayList<>();
    }

    @Override
    public void initEvent() {
        requestFriendPhones();
        requestClientConfig();
    }

    public void requestClientConfig() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("client", 1);
        requestSilently(102, ApiUrls.CLIENT_CONFIG, map);
    }

    private void requestFriendPhones() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", getUserManager().getUserInfo().getUserId());
        requestSilently(101, ApiUrls.FRIEND_PHONES, map);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Ends the loading indicator shown when the 101 reply arrived.
            hideLoading();
            matchedContacts.clear();
            unmatchedContacts.clear();
            // Each contact is checked against every friend number by exact string equality, so a
            // contact is matched only when its digits-only number equals a friend's number
            // character for character.
            for (MailListBean contact : contacts) {
                boolean b = false;
                for (String phone : phoneNumbers) {
                    if (contact.getPhoneNumber().equals(phone)) {
                        b = true;
                        break;
                    }
                }
                if (b) {
                    matchedContacts.add(contact);
                } else {
                    unmatchedContacts.add(contact);
                }
            }
            // The empty text appears when there are no contacts or every contact is already a
            // friend.
            if (unmatchedContacts.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                inviteTag.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                inviteTag.setVisibility(View.VISIBLE);
                inviteAdapter.updateList(unmatchedContacts);
            }
        }
    };

    @Override
    public void onRequestResult(int requestCode, int status, String message, String data, Map<String, Object> param) {
        switch (requestCode) {
            case 101:
                showLoading();
                if (phoneNumbers == null) {
                    phoneNumbers = new ArrayList<>();
                }
                // The reply is read as a JSON array of number strings. A null array leaves
                // phoneNumbers empty, and then every contact ends up unmatched.
                JSONArray numbers = JSON.parseArray(data);
                phoneNumbers.clear();
                for(int i = 0;numbers != null && i < numbers.size() ;i++){
                    phoneNumbers.add(numbers.getString(i));
                }
                Log.e("TAG","集合长度"+phoneNumbers.size());
                // Contact provider queries run off the main thread. Message 1 only signals
                // completion, and the handler ignores its contents.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        contacts = queryContacts();
                        handler.sendEmptyMessage(1);
                    }
                }).start();
                break;
            case 102:
                // Stored so the invite listener can read it back as the SMS body.
                getUserManager().saveInviteContent(data);
                break;
        }
    }

    /**
     * 查询通讯录 list
     */
    private List<MailListBean> queryContacts() {
        // Runs as two queries: raw_contacts supplies contact ids, then all data rows of each id
        // are read with no mimetype filter. data1 and display_name are fetched through the
        // Phone.NUMBER and Phone.DISPLAY_NAME constants, so rows whose data1 is not digits-only
        // are discarded further down.
        if (contacts == null) {
            contacts = new ArrayList<MailListBean>();
        }
        contacts.clear();

        Uri rawContactUri = Uri
                .parse("content://com.android.contacts/raw_contacts");
        Uri dataUri = Uri.parse("content://com.android.contacts/data");

        Cursor cursor = getContentResolver().query(rawContactUri,
                new String[]{"contact_id"}, null, null, null);

        LinkedHashSet<MailListBean> lhs = new LinkedHashSet<MailListBean>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String contact_id = cursor.getString(0);
                // Rows without a contact id are skipped before the per-contact query.
                if (CommonUtils.isEmptyOrNull(contact_id)) {
                    continue;
                }

                Cursor dataCursor = getContentResolver()
                        .query(dataUri,
                                new String[]{"display_name", "sort_key",
                                        "contact_id", "data1"},
                                "contact_id=?",
                                new String[]{contact_id}, null);

                if (dataCursor != null) {
                    while (dataCursor.moveToNext()) {
                        MailListBean contact = new MailListBean();
                        String phoneNumber = dataCursor
                                .getString(dataCursor
                                        .getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER));
                        String displayName = dataCursor
                                .getString(dataCursor
                                        .getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        // 去掉号码中的空格
                        if (!CommonUtils.isEmptyOrNull(phoneNumber) && phoneNumber.contains(" ")) {
                            // Only spaces are removed; any other separator stays in and makes the
                            // digits-only checks below fail.
                            phoneNumber = phoneNumber.replace(" ", "");
                            contact.setPhoneNumber(phoneNumber);
                        } else {
                            contact.setPhoneNumber(phoneNumber);
                        }

                        // 号码为纯数字时才设置联系人姓名
                        if ((!TextUtils.isEmpty(phoneNumber))
                                && TextUtils.isDigitsOnly(phoneNumber)) {
                            contact.setName(displayName == null ? ""
                                    : CommonUtils
                                    .removeSpecialChars(displayName));
                        }
                        // A contact is kept only with a non-empty name and a digits-only number of
                        // at least five digits, so "1234" is dropped and "12345" is kept.
                        if (!CommonUtils.isEmptyOrNull(contact.getName())
                                && !CommonUtils.isEmptyOrNull(contact
                                .getPhoneNumber())) {
                            if (TextUtils.isDigitsOnly(contact.getPhoneNumber())) {
                                if (contact.getPhoneNumber().length() >= 5) {
                                    if (contacts.size() == 0) {
                                        contacts.add(contact);
                                    } else if (contacts.size() >= 1) {
                                        // Here a contact is only skipped when its number equals
                                        // that of the contact added just before it; duplicates
                                        // further apart are removed at removeDuplicates.
                                        if (!contacts.get(contacts.size() - 1).getPhoneNumber().equals(contact.getPhoneNumber()) && !contacts.contains(contact.getPhoneNumber())) {
                                            contacts.add(contact);
                                        }
                                    }
                                }

                            }
                        }
                    }
                    dataCursor.close();
                }
            }
            cursor.close();
        }

        // After deduplication by phone number, the list is sorted by MailListBean's own Comparable
        // order.
        contacts = removeDuplicates(contacts);
        Collections.sort(contacts);
        return contacts;
    }

    /**
     * 按电话号码去重
     */
    public List removeDuplicates(List arlList) {
        // Builds a new list in first-seen order: each input contact is compared with every contact
        // already kept, and it is appended after the last comparison only if no kept contact has
        // its number. For numbers A, B, A the result is A, B.
        List newList = new ArrayList();

        for (int i = 0; i < arlList.size(); i++) {//外循环是循环的次数

            MailListBean temp = (MailListBean) arlList.get(i);
            // The first contact is added up front so the inner loop has something to compare
            // against; it then finds its own number and does not add it twice.
            if (newList.size() == 0) {
                newList.add(temp);
            }
            boolean b = false;
            for (int j = 0; j < newList.size(); j++) {//内循环是 外循环一次比较的次数

                MailListBean temp2 = (MailListBean) newList.get(j);
                if (temp.getPhoneNumber().equals(temp2.getPhoneNumber())) {
                    b = true;
                }
                if (b == false && j == newList.size() - 1) {
                    newList.add(temp);
                }

            }

        }
        return newList;
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onItemChosen(Object object) {
    }

}
