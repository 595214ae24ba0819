/*
 * Lets the signed-in user fill in up to two guardians (name, ID card, phone), confirm each new
 * phone with an SMS code, and submit the whole group. The data sits in bindList by position: index
 * 0 is always the current user, index 1 is guardian one and index 2 is guardian two. The saved
 * group is loaded into the form first (request 101). Each "get code" tap runs a bindability check
 * (104), then sends the code (103), then starts a background countdown that drives the button
 * through the handler. submit() checks codes, rewrites bindList and posts it (102), going through
 * the agreement dialog first when the user's home_group_status is 2.
 */
package com.caldenex.khxt.activity.mine;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.mine.BindAlarmBean;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.view.dialog.WebAgreementDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
    申绑
 */
public class BindAlarmActivity extends BaseActivity {
    //监护人一
    private EditText name1Input;
    private EditText idCard1Input;
    private EditText phone1Input;
    private EditText code1Input;
    private TextView sendCode1Button;
    //监护人二
    private EditText name2Input;
    private EditText idCard2Input;
    private EditText phone2Input;
    private EditText code2Input;
    private TextView sendCode2Button;


    private TextView submitButton;
    private RelativeLayout layoutCode1;
    private RelativeLayout layoutCode2;
    private TextView tipsText1;
    private TextView tipsText2;
    //code读秒标识
    private int countdown1 = 60;
    private int countdown2 = 60;
    /**
     * Phone each slot last requested a code for. It is set when the button is tapped and again
     * when the code arrives. verifyCode compares it with the phone typed at submit, so a code
     * can't be used with a different number.
     */
    private String phone1Sent = "";
    private String phone2Sent = "";
    /**
     * Code returned by the send-code request (103). verifyCode compares the typed code with it.
     */
    private String code1Expected = "";
    private String code2Expected = "";
    /**
     * Says which slot owns the pending 104 and 103 requests, which both slots share. It is set on
     * each button tap before the request goes out, so the response fills the right slot.
     */
    private boolean isFirstPhoneSelected = true;

    /**
     * Positional: 0 is the current user, 1 is guardian one, 2 is guardian two. submit() edits
     * entries by these indexes.
     */
    private List<BindAlarmBean> bindList = new ArrayList<>();//申绑数据

    /**
     * Agreement dialog. Its agree callback is the only path to submission when home_group_status
     * is 2.
     */
    private WebAgreementDialog commonDialog;

    @Override
    public void initView() {

        name1Input = (EditText) findViewById(R.id.apply_bind_name1);
        idCard1Input = (EditText) findViewById(R.id.apply_bind_id1);
        phone1Input = (EditText) findViewById(R.id.apply_bind_num1);
        code1Input = (EditText) findViewById(R.id.apply_bind_input_code1);
        sendCode1Button = (TextView) findViewById(R.id.apply_bind_getcode1);
        name2Input = (EditText) findViewById(R.id.apply_bind_name2);
        idCard2Input = (EditText) findViewById(R.id.apply_bind_id2);
        phone2Input = (EditText) findViewById(R.id.apply_bind_num2);
        code2Input = (EditText) findViewById(R.id.apply_bind_input_code2);
        sendCode2Button = (TextView) findViewById(R.id.apply_bind_getcode2);
        submitButton = (TextView) findViewById(R.id.save_submmit);//    保存提交按钮
        layoutCode1 = (RelativeLayout) findViewById(R.id.rl_one_code);
        layoutCode2 = (RelativeLayout) findViewById(R.id.rl_two_code);
        tipsText1 = (TextView) findViewById(R.id.tv_tips1);
        tipsText2 = (TextView) findViewById(R.id.tv_tips2);
        commonDialog = new WebAgreementDialog(context);
        // Puts the current user at index 0 before anything else is added, so server entries land
        // from index 1 on.
        addCurrentUserToBindList();
    }


    @Override
    public void initData() {
        // Uses commonDialog and the views, so it relies on initView having run first.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        sendCode1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the async chain starts. Both response handlers read
                // it to decide which slot's phone, code and countdown to use.
                isFirstPhoneSelected = true;
                phone1Sent = phone1Input.getText().toString();
                // If the typed phone equals the saved guardian-one phone, no code is needed.
                // submit() also skips verification in that case.
                if (bindList.size() > 1 && !CommonUtils.isEmptyOrNull(phone1Sent) && !CommonUtils.isEmptyOrNull(bindList.get(1).getHome_group_phone())) {
                    if (phone1Sent.equals(bindList.get(1).getHome_group_phone())) {
                        showToast("手机号与上次相同，无需发送验证码");
                        return;
                    }
                }
                checkPhoneBindable(phone1Sent);
            }
        });
        sendCode2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstPhoneSelected = false;
                String phone = phone2Input.getText().toString();
                if (bindList.size() > 2 && !CommonUtils.isEmptyOrNull(phone) && !CommonUtils.isEmptyOrNull(bindList.get(2).getHome_group_phone())) {
                    if (phone.equals(bindList.get(2).getHome_group_phone())) {
                        showToast("手机号与上次相同，无需发送验证码");
                        return;
                    }
                }
                checkPhoneBindable(phone);
            }
        });
        commonDialog.setListener(new WebAgreementDialog.WebDialogListener() {
            @Override
            public void onAgree() {
                // Agreeing sends bindList as it stands. submit() has already rewritten it before
                // showing the dialog.
                sendBindList();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /*
       提交申绑(先验证是否需要申绑)
    */
    private void submit() {
        // Each guardian slot is handled in three ways: both name and phone empty means remove it,
        // phone missing means reject, otherwise verify the code if needed and then write the entry
        // into bindList. Any failed check returns before anything is sent.
        String name1 = name1Input.getText().toString();
        String id1 = idCard1Input.getText().toString();
        String phone1 = phone1Input.getText().toString();
        String name2 = name2Input.getText().toString();
        String id2 = idCard2Input.getText().toString();
        String phone2 = phone2Input.getText().toString();
        boolean clearFirst = false;

        if (CommonUtils.isEmptyOrNull(name1) && CommonUtils.isEmptyOrNull(id1) && CommonUtils.isEmptyOrNull(phone1)
                && CommonUtils.isEmptyOrNull(name2) && CommonUtils.isEmptyOrNull(id2) && CommonUtils.isEmptyOrNull(phone2)) {
            /*
              全空状态，有则清空
             */
            if (bindList != null && bindList.size() > 0) {
                // With every field empty, the group is cut back to just the current user.
                // Submitting that clears both guardians.
                bindList.clear();
                addCurrentUserToBindList();
            }
            // Status 2 must pass through the agreement dialog. Sending then happens in onAgree.
            if (PreferenceStore.getInstance(context).getUserInfo().getHome_group_status() == 2) {
                commonDialog.show();
                return;
            }
            sendBindList();
            return;
        } else if (CommonUtils.isEmptyOrNull(name1) && CommonUtils.isEmptyOrNull(phone1)) {
            /*
             监护人1为空
             */
            if (bindList != null && bindList.size() > 1) {
                // Removal of index 1 is put off until the end so that slot two can still be
                // addressed at index 2 while it is processed.
                clearFirst = true;
            }
        } else {
            if (CommonUtils.isEmptyOrNull(phone1)) {
                showToast("请完善申绑信息");
                return;
            }
            // The code is skipped only when a saved entry exists with a phone and the typed phone
            // matches it. For example, saved 13800000000 and typed 13800000000 needs no code,
            // while typing any other number, or having no saved phone, runs verifyCode1.
            if (bindList.size() > 1) {
                if (!CommonUtils.isEmptyOrNull(phone1Input.getText().toString()) && !CommonUtils.isEmptyOrNull(bindList.get(1).getHome_group_phone())) {
                    if (!phone1Input.getText().toString().equals(bindList.get(1).getHome_group_phone())) {
                        if (!verifyCode1(phone1)) {
                            return;
                        }
                    }
                } else {
                    if (!verifyCode1(phone1)) {
                        return;
                    }
                }
            } else {
                if (!verifyCode1(phone1)) {
                    return;
                }
            }
            // Overwrites the saved entry in place, or appends one when no guardian one exists yet.
            if (bindList != null && bindList.size() > 1) {
                bindList.get(1).setHome_group_careid(id1);
                bindList.get(1).setHome_group_phone(phone1);
                // Guardian entries always go out with an empty user id. Only index 0 carries the
                // current user's id.
                bindList.get(1).setHome_group_userid("");
                bindList.get(1).setHome_group_username(name1);
            } else {
                BindAlarmBean bean = new BindAlarmBean();
                bean.setHome_group_username(name1);
                bean.setHome_group_userid("");
                bean.setHome_group_phone(phone1);
                bean.setHome_group_careid(id1);
                bindList.add(bean);
            }
        }
        if (CommonUtils.isEmptyOrNull(name2) && CommonUtils.isEmptyOrNull(phone2)) {
            if (bindList != null && bindList.size() > 2) {
                // An empty slot two drops a saved index 2 entry.
                bindList.remove(2);
            }
        } else {
            if (CommonUtils.isEmptyOrNull(phone2)) {
                showToast("请完善申报信息");
                return;
            }
            if (bindList.size() > 2) {
                if (!CommonUtils.isEmptyOrNull(phone2Input.getText().toString()) && !CommonUtils.isEmptyOrNull(bindList.get(2).getHome_group_phone())) {
                    if (!phone2Input.getText().toString().equals(bindList.get(2).getHome_group_phone())) {
                        if (!verifyCode2(phone2)) {
                            return;
                        }
                    }
                } else {
                    if (!verifyCode2(phone2)) {
                        return;
                    }
                }
            } else {
                // With no saved index 2, the new entry is appended wherever the list ends. If
                // guardian one is also absent, it lands at index 1.
                if (!verifyCode2(phone2)) {
                    return;
                }
            }

            if (bindList != null && bindList.size() > 2) {
                bindList.get(2).setHome_group_careid(id2);
                bindList.get(2).setHome_group_phone(phone2);
                bindList.get(2).setHome_group_userid("");
                bindList.get(2).setHome_group_username(name2);
            } else {
                BindAlarmBean bean = new BindAlarmBean();
                bean.setHome_group_username(name2);
                bean.setHome_group_userid("");
                bean.setHome_group_phone(phone2);
                bean.setHome_group_careid(id2);
                bindList.add(bean);
            }
            // This runs after slot two has been written into bindList, so a rejection here leaves
            // those edits in the list.
            if (phone1Input.getText().toString().equals(phone2Input.getText().toString())) {
                showToast("申报1和申报2的手机号不能相同");
                return;
            }
        }
        // Example: saved list [user, G1], guardian one cleared, new guardian two typed. G2 is
        // appended at index 2, then G1 at index 1 is removed, giving [user, G2].
        if (clearFirst) {
            bindList.remove(1);
        }
        if (bindList == null && bindList.size() == 0) {
            showToast("请填写申报信息");
            return;
        }

        if (!CommonUtils.isEmptyOrNull(phone1) && !CommonUtils.isEmptyOrNull(phone2) && phone1.equals(phone2)) {
            showToast("家庭手机号不能相同");
            return;
        }
        /*
             弹出申绑对话框
         */
        if (PreferenceStore.getInstance(context).getUserInfo().getHome_group_status() == 2) {
            commonDialog.show();
            return;
        }
        sendBindList();
    }

    /**
     * Passes only if a code was typed, it equals code1Expected, and the phone it was requested for
     * equals the phone being submitted. When the code is empty or wrong, the message depends on
     * whether the typed phone looks valid.
     */
    private boolean verifyCode1(String phone) {
        if (CommonUtils.isEmptyOrNull(code1Input.getText().toString())) {
            if (CommonUtils.isPhoneNumber(phone1Input.getText().toString())) {
                showToast(phone1Input.getText().toString() + "验证码不正确");
            } else {
                showToast("请输入正确的手机号");
            }
            return false;
        } else if (!code1Expected.equals(code1Input.getText().toString())) {
            if (CommonUtils.isPhoneNumber(phone1Input.getText().toString())) {
                showToast(phone1Input.getText().toString() + "验证码不正确");
            } else {
                showToast("请输入正确的手机号");
            }
            return false;
        } else if (!phone1Sent.equals(phone)) {
            showToast("手机号不符");
            return false;
        }
        return true;
    }

    /**
     * Same three checks as verifyCode1, for slot two.
     */
    private boolean verifyCode2(String phone) {
        if (CommonUtils.isEmptyOrNull(code2Input.getText().toString())) {
            if (CommonUtils.isPhoneNumber(phone2Input.getText().toString())) {
                showToast(phone2Input.getText().toString() + "验证码不正确");
            } else {
                showToast("请输入正确的手机号");
            }
            return false;
        } else if (!code2Expected.equals(code2Input.getText().toString())) {
            if (CommonUtils.isPhoneNumber(phone2Input.getText().toString())) {
                showToast(phone2Input.getText().toString() + "验证码不正确");
            } else {
                showToast("请输入正确的手机号");
            }
            return false;
        } else if (!phone2Sent.equals(phone)) {
            showToast("手机号不符");
            return false;
        }
        return true;
    }

    @Override
    public void initListener() {
        // Asks quietly for the help-document path. Response 105 loads it into the agreement
        // dialog.
        Map<String, Object> maps = new HashMap<>();
        maps.put("status", "1");
        requestSilently(105, ApiUrls.HELP_DOC_URL, maps);
    }

    @Override
    public void initEvent() {
        /**
         * 申绑
         */
        Map<String, Object> maps = new HashMap<>();
        // Loads the saved guardians for this user. The response fills the form and sets the edit
        // mode.
        maps.put("home_group_userid", PreferenceStore.getInstance(context).getUserInfo().getUserId());
        requestSilently(101, ApiUrls.HOME_GROUP_LIST, maps);
    }

    private void addCurrentUserToBindList() {
        // The ID card is joined to an empty string, so a String is always stored.
        BindAlarmBean bindBeanHm = new BindAlarmBean();
        bindBeanHm.setHome_group_username(PreferenceStore.getInstance(context).getUserInfo().getUserName());
        bindBeanHm.setHome_group_userid(PreferenceStore.getInstance(context).getUserInfo().getUserId());
        bindBeanHm.setHome_group_phone(PreferenceStore.getInstance(context).getUserInfo().getUser_phone());
        bindBeanHm.setHome_group_careid("" + PreferenceStore.getInstance(context).getUserInfo().getUser_idcard());
        bindBeanHm.setHome_group_homeid("");
        bindList.add(bindBeanHm);
    }

    private void sendBindList() {

        Map<String, Object> maps = new HashMap<>();
        // The whole list, including the current user at index 0, is sent as one JSON string in the
        // "data" field.
        maps.put("data", JSON.toJSONString(bindList));
        requestWithProgress(102, ApiUrls.HOME_GROUP_SUBMIT, maps);
    }

    private void checkPhoneBindable(String phone) {
        // Only a non-empty, valid phone that is not the user's own reaches the server check (104).
        if (CommonUtils.isEmptyOrNull(phone)) {
            showToast("请输入手机号码");
            return;
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }
        if (phone.equals(PreferenceStore.getInstance(context).getUserInfo().getUser_phone())) {
            showToast("不能重复绑定本人");
            return;
        }
        Map<String, Object> maps = new HashMap<>();
        maps.put("home_group_userid", PreferenceStore.getInstance(context).getUserInfo().getUserId());
        maps.put("phone", phone);
        sendRequest(104, ApiUrls.CHECK_PHONE_BINDABLE, maps, false);
    }

    public void sendVerifyCode(String phone) {
        // A disabled button means a countdown is running, so a repeat request during those 60
        // seconds does nothing.
        if (isFirstPhoneSelected && sendCode1Button.isEnabled()) {
            countdown1 = 60;

            if (CommonUtils.isEmptyOrNull(phone)) {
                showToast("请输入手机号码");
                return;
            } else if (!CommonUtils.isPhoneNumber(phone)) {
                showToast("请添加非本人以外的手机号");
                return;
            }
            Map<String, Object> maps = new HashMap<>();
            maps.put("user_phone", phone);
            requestWithProgress(103, ApiUrls.SEND_CODE, maps);
        }
        if (!isFirstPhoneSelected && sendCode2Button.isEnabled()) {
            countdown2 = 60;
            if (CommonUtils.isEmptyOrNull(phone)) {
                showToast("请输入手机号码");
                return;
            } else if (!CommonUtils.isPhoneNumber(phone)) {
                showToast("请输入正确的手机号码");
                return;
            }
            Map<String, Object> maps = new HashMap<>();
            maps.put("user_phone", phone);
            requestWithProgress(103, ApiUrls.SEND_CODE, maps);
        }
    }

    /**
     * 发送验证码
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getUserManager().saveCodeTime();
                    // Counts down once a second off the main thread. Each tick posts message 2 so
                    // the button text is only changed on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (countdown1 != 0) {
                                try {
                                    // 1秒钟执行一次
                                    Thread.sleep(1000);
                                    countdown1--;
                                    handler.sendEmptyMessage(2);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                    // The button stays disabled until message 2 sees the countdown reach zero.
                    sendCode1Button.setEnabled(false);
                    break;
                case 2:
                    // At zero the button is enabled again and shows a resend label. Otherwise it
                    // shows the seconds left with an "s" suffix.
                    if (countdown1 == 0) {
                        sendCode1Button.setEnabled(true);
                        sendCode1Button.setText("重新发送");
                        sendCode1Button.setTextColor(getResources().getColor(R.color.green_base));
                    } else {
                        sendCode1Button.setText(countdown1 + "s");
                        sendCode1Button.setTextColor(Color.parseColor("#666666"));
                    }
                    break;
                case 3:
                    // Same countdown for slot two, which ticks through message 4.
                    getUserManager().saveCodeTime();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (countdown2 != 0) {
                                try {
                                    // 1秒钟执行一次
                                    Thread.sleep(1000);
                                    countdown2--;
                                    handler.sendEmptyMessage(4);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                    sendCode2Button.setEnabled(false);
                    break;
                case 4:
                    if (countdown2 == 0) {
                        sendCode2Button.setEnabled(true);
                        sendCode2Button.setText("重新发送");
                        sendCode2Button.setTextColor(getResources().getColor(R.color.green_base));
                    } else {
                        // Slot two shows the bare number with no "s" suffix.
                        sendCode2Button.setText("" + countdown2);
                        sendCode2Button.setTextColor(Color.parseColor("#666666"));
                    }
                    break;
            }
        }
    };

    @Override
    public void onRequestResult(int requestCode, int status, String tips, String data, Map<String, Object> params) {
        switch (requestCode) {
            //监护人查询
            case 101:
                // The status of this response decides whether the form is read-only (3) or
                // editable (1).
                setEditableMode(status);
                try {
                    List<BindAlarmBean> List = JSON.parseArray(data, BindAlarmBean.class);
                    // Always true once initView has added index 0. Server entries are appended
                    // after it.
                    if (bindList != null && bindList.size() > 0) {
                        bindList.addAll(List);
                        if (bindList.size() > 2) {
                            // Slot two is filled from the last element. With exactly three
                            // entries, that is index 2.
                            name2Input.setText(bindList.get(bindList.size() - 1).getHome_group_username());
                            idCard2Input.setText("" + bindList.get(bindList.size() - 1).getHome_group_careid());
                            phone2Input.setText("" + bindList.get(bindList.size() - 1).getHome_group_phone());
                        }
                        // If the server list is empty, get(1) throws and the catch below handles
                        // it, so the form stays blank.
                        name1Input.setText(bindList.get(1).getHome_group_username());
                        idCard1Input.setText("" + bindList.get(1).getHome_group_careid());
                        phone1Input.setText("" + bindList.get(1).getHome_group_phone());
                    }
                } catch (Exception e) {
                    // Any parse or index error is dropped without a message.
                    e.getMessage();
                }
                break;
            //监护人提交
            case 102:
                showToast(tips);
                // Result code 22 tells the calling screen that the group was submitted.
                setResult(22);
                finish();
                break;
            //发送验证码
            case 103:
                // The code returned in data becomes the expected code for the selected slot. The
                // handler then starts that slot's countdown.
                if (isFirstPhoneSelected) {
                    phone1Sent = phone1Input.getText().toString();
                    code1Expected = data;
                    handler.sendEmptyMessage(1);
                } else {
                    phone2Sent = phone2Input.getText().toString();
                    code2Expected = data;
                    handler.sendEmptyMessage(3);
                }

                break;
            case 104:
                if (status == 1) {
                    // Status 1 means the phone may be bound. The phone is read again from the
                    // selected slot's field before the code is sent.
                    EditText editText = isFirstPhoneSelected ? phone1Input : phone2Input;
                    String phone = editText.getText().toString();
                    sendVerifyCode(phone);
                } else {
                    showToast("此手机号已绑定过");
                }
                break;
            case 105:
                try {
                    JSONObject jObject = new JSONObject(data);
                    String url = jObject.getString("helpdoc_url");
                    // The server sends a relative path, which is joined to ApiUrls.baseUrl before
                    // loading.
                    String urlPath = ApiUrls.baseUrl + url;
                    commonDialog.loadUrl(urlPath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, int status, Exception exception) {
        super.onRequestError(requestCode, status, exception);
        if (requestCode == 104) {
            // For the bindability check, status 3 shows the exception's own message.
            if (status == 3) {
                showToast(exception.getLocalizedMessage());
            }
        }
    }

    /*
       根据status 设置 申绑管理是否可编辑1 和读权限3
    */
    private void setEditableMode(int status) {
        // Status 3 is read-only: the code rows and the submit button are hidden and the name and
        // phone fields are locked.
        if (status == 3) {
            layoutCode1.setVisibility(View.GONE);
            layoutCode2.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            name1Input.setFocusable(false);
            name1Input.setEnabled(false);
            phone1Input.setFocusable(false);
            phone1Input.setEnabled(false);
            name2Input.setFocusable(false);
            name2Input.setEnabled(false);
            phone2Input.setFocusable(false);
            phone2Input.setEnabled(false);
            tipsText1.setText("仅限户主可以修改家庭组信息；");
            tipsText2.setText("若需要修改信息请联系户主修改");
        } else if (status == 1) {
            layoutCode1.setVisibility(View.VISIBLE);
            layoutCode2.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            name1Input.setFocusable(true);
            name1Input.setEnabled(true);
            phone1Input.setFocusable(true);
            phone1Input.setEnabled(true);
            name2Input.setFocusable(true);
            name2Input.setEnabled(true);
            phone2Input.setFocusable(true);
            phone2Input.setEnabled(true);
            tipsText1.setText("可不绑定申绑信息；");
            tipsText2.setText("也可只绑定一个申绑信息");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_applybind_alarm;
    }
}
