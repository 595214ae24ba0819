/*
 * Links another user as a related person by phone, in three chained requests dispatched by request
 * code in onRequestResult. Tapping send-code validates the phone and asks the server whether it
 * may be related (103). A resultCode of 1 chains a verify-code request (104), whose reply stores
 * the returned code and the phone it went to, then starts the countdown. Submit compares the typed
 * code and phone with those stored values before posting the relation (102). The returned id then
 * feeds a non-cancelable dialog that leads to RelateInfoActivity or simply closes. The handler and
 * its background thread share countdown to drive a 60-second label on the send button.
 */
package com.caldenex.khxt.activity.mine.set;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.view.dialog.TipDialog;

import java.util.HashMap;
import java.util.Map;

public class AddRelateActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput;
    private TextView submitButton;
    private EditText codeInput;
    private TextView sendCodeButton;
    /**
     * Phone text captured when the code reply arrived; checkInput refuses submit if the input was
     * edited after the code was sent.
     */
    public String sentPhone;
    /**
     * Raw data string of the 104 reply; the typed code must equal it exactly, and it stays null
     * until a code has been received.
     */
    public String verifyCode;
    /**
     * Seconds left before the button offers resending; reset to 60 in requestVerifyCode before
     * each send, and the timer thread stops once it reaches 0.
     */
    public int countdown = 60;
    /**
     * Created with no looper argument in a field initializer, so it runs on the activity's main
     * thread. Message 1 starts the countdown and message 2 repaints the send button, which keeps
     * all view updates off the timer thread.
     */
    public Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Records the send time that isCodeTimeout later checks to throttle repeated
                    // code requests.
                    getUserManager().saveCodeTime();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Ticks about once a second until countdown is 0, roughly 60 seconds
                            // from a fresh 60. Each tick posts message 2 so the label is redrawn
                            // on the handler's thread.
                            while (countdown != 0) {
                                try {
                                    Thread.sleep(1000);
                                    countdown--;
                                    timerHandler.sendEmptyMessage(2);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                    break;
                case 2:
                    // At 0 the button reads as a green resend prompt; otherwise it shows the
                    // remaining seconds in grey, e.g. "59" after the first tick.
                    if (countdown == 0) {
                        sendCodeButton.setText("重新发送");
                        sendCodeButton.setTextColor(getResources().getColor(R.color.green_base));
                    } else {
                        sendCodeButton.setText("" + countdown);
                        sendCodeButton.setTextColor(Color.parseColor("#666666"));
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private TipDialog successDialog;
    /**
     * Data string of the ADD_RELATION reply, forwarded as the "id" extra to RelateInfoActivity.
     */
    private String relatedUserId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addrelate;
    }

    @Override
    public void initView() {
        phoneInput = (EditText) findViewById(R.id.addrelate_inputphone);
        codeInput = (EditText) findViewById(R.id.addrelate_inputcode);
        sendCodeButton = (TextView) findViewById(R.id.addrelate_sendcode);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the phone at 11 characters: typing a 12th deletes it and shows a toast. The
                // delete fires this callback again, but the length is then 11, so it does not
                // loop.
                if (s.length() > 11) {
                    s.delete(11, s.length());
                    ToastUtils.showMessage(AddRelateActivity.this, "手机号不可超过11位");
                }
            }
        });
        submitButton = (TextView) findViewById(R.id.addrelate_submmit);
        // "去填写" opens RelateInfoActivity with the related id and the current phone, then closes
        // this screen; "下次填" only closes it.
        successDialog = new TipDialog(context).setTitle("关联成功").setContent("点击头像即可查看关联人数据，或到首页-顶部位置-切换关联人主页，也可查看数据。\n\n当出现突发状况时需联系关联人，现在是否要填写关联人信息？").setTrueButton("去填写", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RelateInfoActivity.class);
                intent.putExtra("id", relatedUserId);
                intent.putExtra("phone", phoneInput.getText().toString());
                startActivity(intent);
                finish();
            }
        }).setFalseButton("下次填", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Not cancelable, so the user must pick one of the two buttons and the screen always ends
        // through finish.
        successDialog.setCancelable(false);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Both buttons route to onClick, which tells them apart by view id.
        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    public void initEvent() {

    }

    /**
     * 发送验证码
     */
    private void requestRelationCheck() {
        // Runs the same empty, format and not-own-phone checks as queryRelatePerson, then asks
        // CHECK_RELATION (103). Only a 103 reply with resultCode 1 goes on to request a code.
        String phone = phoneInput.getText().toString();
        if (CommonUtils.isEmptyOrNull(phone)) {
            showToast("手机号不能为空");
            return;
        }
        if (!CommonUtils.isPhoneNumber(phone)) {
            showToast("请输入正确手机号");
            return;
        }
        if (getUserManager().getUserInfo().getUser_phone().equals(phone)) {
            showToast("不能关联自己");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("relation_people_userid", getUserManager().getUserInfo().getUserId());
        params.put("user_phone", phone);
        requestWithProgress(103, ApiUrls.CHECK_RELATION, params);
    }

    /**
     * 获取code
     */
    public void requestVerifyCode() {
        // When the saved send time is still within its limit, nothing is sent and a too-frequent
        // toast appears; otherwise countdown is reset before the phone is rechecked.
        boolean canSend = getUserManager().isCodeTimeout();
        if (canSend) {
            countdown = 60;
            String phone = phoneInput.getText().toString();
            if (CommonUtils.isEmptyOrNull(phone)) {
                showToast("请输入手机号");
                return;
            } else if (!CommonUtils.isPhoneNumber(phone)) {
                showToast("请输入正确的手机号");
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("user_phone", phone);
            requestWithProgress(104, ApiUrls.GET_VERIFY_CODE, params);
        } else {
            showToast("获取验证码过于频繁");
        }
    }

    /**
     * 提交关联人
     */
    private void queryRelatePerson() {
        // Reached only after checkInput has matched the code and phone; repeats the phone checks,
        // then posts ADD_RELATION as request 102.
        String phone = phoneInput.getText().toString();
        if (CommonUtils.isEmptyOrNull(phone)) {
            showToast("手机号不能为空");
            return;
        }
        if (!CommonUtils.isPhoneNumber(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }
        if (getUserManager().getUserInfo().getUser_phone().equals(phone)) {
            showToast("不能关联自己");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("relation_people_userid", getUserManager().getUserInfo().getUserId());
        params.put("user_phone", phoneInput.getText().toString());
        requestWithProgress(102, ApiUrls.ADD_RELATION, params);
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String responseMsg, String data, Map<String, Object> map) {
        switch (requestCode) {
            case 102:
                Log.e("data", data);
                // Keeps the returned id for the dialog's "去填写" button before showing it.
                relatedUserId = data;
                successDialog.show();
                break;
            case 103:
                // Any other resultCode stops the chain silently here; status 3 errors get their
                // own toast in onRequestError.
                if (resultCode == 1) {
                    requestVerifyCode();
                }
                break;
            case 104:
                // Capturing the phone at reply time ties the received code to that number for
                // checkInput.
                sentPhone = phoneInput.getText().toString();
                verifyCode = data;
                // Message 1 saves the send time and starts the countdown thread.
                timerHandler.sendEmptyMessage(1);
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, int statusCode, Exception error) {
        // Base error handling runs first; status 3 on the relation check adds a toast saying the
        // person is already related.
        super.onRequestError(requestCode, statusCode, error);
        if (requestCode == 103 && statusCode == 3)
            showToast("关联人被该用户关联过");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addrelate_sendcode:
                requestRelationCheck();
                break;
            case R.id.addrelate_submmit:
                // Submit posts the relation only when checkInput returns true.
                boolean can = checkInput();
                if (can) queryRelatePerson();
                break;
        }
    }

    /**
     * 上传参数校验
     */
    public boolean checkInput() {
        // Checks run in order: empty phone, then wrong code, then changed phone. Before any code
        // arrives, verifyCode is null, so String.equals returns false and the user sees "验证码不正确".
        if (CommonUtils.isEmptyOrNull(phoneInput.getText().toString())) {
            showToast("请输入手机号码");
            return false;
        }
        if (!codeInput.getText().toString().equals(verifyCode)) {
            showToast("验证码不正确");
            return false;
        }
        if (!phoneInput.getText().toString().equals(sentPhone)) {
            showToast("手机号与验证码不匹配");
            return false;
        }
        return true;
    }
}
