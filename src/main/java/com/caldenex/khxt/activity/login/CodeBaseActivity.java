/*
 * Shared base for screens that request a verification code for a phone number and later check what
 * the user typed. requestVerifyCode gates on the user manager's interval check, validates the
 * number and sends request 101. onRequestResult stores the returned code and the phone number,
 * then messages the handler. The handler starts a one-second countdown thread whose ticks come
 * back as message 2 to relabel codeButton. checkVerifyCode compares the input against the stored
 * code, its recency and the stored phone. Subclasses must assign phoneInput, codeInput and
 * codeButton before initData runs, since it dereferences all three.
 */
package com.caldenex.khxt.activity.login;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.session.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

public abstract class CodeBaseActivity extends BaseActivity{
    /**
     * Seconds left before the button reads resend; it is reset to 60 on each permitted request,
     * decremented by the worker thread and read by the handler.
     */
    public int countdown = 60;      // second

    public EditText phoneInput;
    public EditText codeInput;
    public TextView codeButton;

    /**
     * Both are set only when request 101 succeeds: verifyCode holds the server's result string,
     * and phone holds the number in the box at that moment.
     */
    public String verifyCode;
    public String phone;

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, and
     * handleMessage runs there; this lets the worker thread change the button only through message
     * 2.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 计时
                    // 更新时间需要放在后台
                    getUserManager().saveCodeTime();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Sleeping off the handler's thread keeps that thread free; the loop
                            // ends once countdown reaches 0, which is 60 ticks after a reset.
                            while (countdown != 0) {
                                try {
                                    Thread.sleep(1000);
                                    countdown--;
                                    handler.sendEmptyMessage(2);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                    break;
                case 2:
                    // At 0 the button turns green and offers to resend; otherwise it shows the
                    // remaining seconds in grey.
                    if (countdown == 0) {
                        codeButton.setText("重新发送");
                        codeButton.setTextColor(getResources().getColor(R
                                .color.green_base));
                    } else {
                        codeButton.setText("" + countdown);
                        codeButton.setTextColor(Color.parseColor("#666666"));
                    }
                    break;
            }
        }
    };

    @Override
    public void initData() {
        codeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });

        // 去除手机号空格
        CommonUtils.stripSpacesOnInput(phoneInput);
        CommonUtils.stripSpacesOnInput(codeInput);
    }

    /**
     * 请求验证码
     */
    public void requestVerifyCode() {
        //判断验证码间隔
        if (getUserManager().isCodeTimeout()) {
            // Reset before the number is validated, so the count returns to 60 even when the
            // request is then refused.
            countdown = 60;
            String phoneNum = phoneInput.getText().toString();
            if (CommonUtils.isEmptyOrNull(phoneNum)) {
                showToast("请输入手机号码");
            } else if (!CommonUtils.isPhoneNumber(phoneNum)) {
                showToast("请输入正确的手机号码");
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("user_phone", phoneNum);
                requestWithProgress(101, ApiUrls.GET_VERIFY_CODE,
                        params);
            }
        } else {
            showToast("获取验证码过于频繁");
        }
    }

    /**
     * @return 验证码是否通过
     */
    public boolean checkVerifyCode() {

        // Checks run in order: empty input, match with the stored code, PreferenceStore's recency
        // of the last fetch, then that the phone box still holds the number the code was sent to;
        // the first failure shows a toast and returns false.
        if (CommonUtils.isEmptyOrNull(codeInput.getText().toString())) {
            showToast("请输入验证码");
            return false;
        }

        if (!codeInput.getText().toString().equals(verifyCode)) {
            showToast("验证码不正确");
            return false;
        }

        if (!PreferenceStore.getInstance(context)
                .isGetCodeRecent()) {
            showToast("验证码已过期");
            return false;
        }

        if (!phoneInput.getText().toString().equals(phone)) {
            showToast("手机号与验证码不匹配");
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRequestResult(int requestId, int status, final String reason,final String result, Map<String, Object> others) {
        if (requestId == 101) {
            // 记录验证码的获取时间
            PreferenceStore.getInstance(context).saveGetCodeTime();
            // Snapshot of the phone box at response time, later compared by checkVerifyCode.
            this.phone = phoneInput.getText().toString();
            this.verifyCode = result;
            handler.sendEmptyMessage(1);
        }
    }
}
