/*
 * Resets a forgotten password in server steps keyed by request id. Tapping the code button sends
 * request 101 to FORGET_PASSWORD_CHECK; a success only shows the server's reason, while an error
 * with status 3 goes on to sendVerifyCode and request 102. The result of 102 becomes expectedCode,
 * disables the button and starts a thread-driven countdown like the one in CodeBaseActivity.
 * Submitting checks the phone, the code and both passwords, then resetPassword sends request 103
 * with an MD5 of the password and closes the screen on success. initView must find the widgets
 * before initData attaches listeners to them.
 */
package com.caldenex.khxt.activity.login;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.crypto.Md5Util;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.session.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Seconds until the button is usable again; reset to 60 in sendVerifyCode and decremented each
     * second by the worker thread that message 1 starts.
     */
    public int countdown = 60;      // second
    public EditText phoneInput; // 用户名输入框
    public EditText codeInput; // 验证码输入框
    public TextView getCodeButton; // 获取验证码按钮
    public EditText passwordInput; // 密码输入框
    public EditText confirmPasswordInput; // 确认密码输入框
    public ImageView seePasswordIcon; // 明文密码
    public TextView submitButton;// 提交按钮
    public ImageView seeConfirmPasswordIcon;//查看第二次的明文密码
    public ImageView headPicIcon;


    /**
     * Both stay empty until request 102 succeeds; checkVerifyCode rejects a submission while
     * expectedCode is empty.
     */
    public String expectedCode; // 验证码
    public String phone; // 获取验证码时的手机号
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Records the fetch time twice: the user manager's copy feeds the interval
                    // check in sendVerifyCode, and PreferenceStore's copy feeds the expiry check
                    // in checkVerifyCode.
                    getUserManager().saveCodeTime();
                    PreferenceStore.getInstance(context)
                            .saveGetCodeTime();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Stops once countdown reaches 0; each tick posts message 2 so the
                            // button text changes on the handler's thread.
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
                    switch (countdown) {
                        case 0:
                            // Only at 0 is the button made clickable again, undoing the
                            // setClickable(false) from request 102.
                            getCodeButton.setClickable(true);
                            getCodeButton.setText("重新发送");
                            getCodeButton.setTextColor(getResources().getColor(R
                                    .color.green_base));
                            break;
                        default:
                            getCodeButton.setText("" + countdown);
                            getCodeButton.setTextColor(Color
                                    .parseColor("#666666"));
                    }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgetpass;
    }

    @Override
    public void initData() {
        submitButton.setOnClickListener(this);
        seePasswordIcon.setOnClickListener(this);
        CommonUtils.stripSpacesOnInput(phoneInput);
        CommonUtils.stripSpacesOnInput(passwordInput);

        // Pressing or dragging on the eye icon shows the password as plain text, and lifting the
        // finger masks it again; returning true consumes the touch, so the icon's own click
        // handling does not run.
        seePasswordIcon.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        break;
                    default:
                        break;
                }
                // Puts the cursor back at the end of the text after the display mode changes.
                passwordInput.setSelection(passwordInput.getText().toString().length(), passwordInput.getText().toString().length());//始终让光标在最右边
                return true;
            }
        });

        // Same press-to-show behaviour for the confirmation field, but without moving the cursor.
        seeConfirmPasswordIcon.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });

    }

    /**
     * Only checks the number's format here; the code itself is requested from onRequestError when
     * the check request fails with status 3.
     */
    private void requestVerifyCode() {
        String phoneNum = phoneInput.getText().toString();
        if (CommonUtils.isEmptyOrNull(phoneNum)) {
            showToast("请输入手机号码");
        } else if (!CommonUtils.isPhoneNumber(phoneNum)) {
            showToast("请输入正确的手机号码");
        } else {
            Map<String, Object> params = new HashMap<>();
            // The check request names its field "phone", while the code and reset requests use
            // "user_phone".
            params.put("phone", phoneInput
                    .getText().toString());
            requestWithProgress(101,
                    ApiUrls.FORGET_PASSWORD_CHECK,
                    params);
        }
    }

    @Override
    public void initView() {
        phoneInput = (EditText) findViewById(R.id.regist_input_username);
        codeInput = (EditText) findViewById(R.id.regist_input_code);
        passwordInput = (EditText) findViewById(R.id.regist_inputpassword);
        getCodeButton = (TextView) findViewById(R.id.regist_getcode);
        submitButton = (TextView) findViewById(R.id.regist_submmit);
        seePasswordIcon = (ImageView) findViewById(R.id.regist_seepassword);
        headPicIcon = (ImageView) findViewById(R.id.regist_headpic);
        confirmPasswordInput = (EditText) findViewById(R.id.regist_reinputpassword);
        seeConfirmPasswordIcon = (ImageView) findViewById(R.id.regist_reseepassword);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_submmit:
                //检查手机号与验证码
                String username = phoneInput.getText().toString();
                String password = passwordInput.getText().toString();
                String confirmPassword = confirmPasswordInput.getText().toString();
                if (CommonUtils.isEmptyOrNull(username)) {
                    showToast("请输入手机号码");
                } else if (!CommonUtils.isPhoneNumber(username)) {
                    showToast("请输入正确的手机号码");
                } else if (checkVerifyCode()) {
                    if (CommonUtils.isEmptyOrNull(password)) {//比较密码的逻辑
                        showToast("请输入密码");
                    } else if (!CommonUtils.isValidLength(password)) {
                        showToast("密码长度6~16位");
                    } else if(CommonUtils.isEmptyOrNull(confirmPassword)) {
                        showToast("两次输入的密码不一致");
                    } else if (!password.equals(confirmPassword)) {
                        showToast("两次输入的密码不一致");
                    }else if(password.length()>16){
                        showToast("两次输入的密码不一致");
                    }else {
                        //忘记密码
                        resetPassword();
                    }
                }
                break;
            default:
        }
    }

    /**
     * 忘记密码
     */
    public void resetPassword() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_phone",
                phoneInput.getText().toString());
        // The password leaves the screen only as the Md5Util.md5 hash of the typed text.
        params.put("password", Md5Util
                .md5(passwordInput.getText().toString()));
        requestWithProgress(103,
                ApiUrls.RESET_PASSWORD,
                params);
    }

    @Override
    public void onRequestResult(int requestId, int status, String reason, String result, Map<String, Object> others) {
        // Request ids: 101 is the phone check, 102 the code fetch and 103 the reset.
        switch (requestId) {
            case 101:
                showToast(reason);
                break;
            case 102:
                // The button stays unclickable until the countdown reaches 0 in handler message 2.
                getCodeButton.setClickable(false);
                phone = phoneInput.getText().toString();
                expectedCode = result;
                handler.sendEmptyMessage(1);
                break;
            case 103:
                showToast("密码重置成功");
                // finish() closes this screen once the server confirms the reset.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(int requestId, int status, Exception e) {
        // Only a status 3 error on the phone check leads on to requesting a code; every other
        // error goes to BaseActivity's handling.
        if (requestId == 101 && status == 3) {
            sendVerifyCode();
        } else {
            super.onRequestError(requestId, status, e);
        }
    }

    /**
     * 请求验证码
     */
    public void sendVerifyCode() {
        //判断验证码间隔
        if (getUserManager().isCodeTimeout()) {
            // Reset before the number is validated, so the count returns to 60 even when a bad
            // number then stops the request.
            countdown = 60;
            String phoneNum = phoneInput.getText().toString();
            if (CommonUtils.isEmptyOrNull(phoneNum)) {
                showToast("请输入手机号码");
            } else if (!CommonUtils.isPhoneNumber(phoneNum)) {
                showToast("请输入正确的手机号码");
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("user_phone", phoneNum);
                requestWithProgress(102,
                        ApiUrls.GET_VERIFY_CODE,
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

        if (CommonUtils.isEmptyOrNull(codeInput.getText().toString())) {
            showToast("请输入验证码");
            return false;

        }

        // Requires a fetched code before comparing, so a submission made before request 102
        // succeeds asks the user to get a code instead of reporting a mismatch.
        if (TextUtils.isEmpty(expectedCode)) {
            showToast("请先获取验证码");
            return false;

        }

        if (!codeInput.getText().toString().equals(expectedCode)) {
            showToast("验证码不正确");
            return false;

        }

        if (!PreferenceStore.getInstance(context).isGetCodeRecent()) {
            showToast("验证码已过期");
            return false;

        }

        // Rejects the code if the phone box has changed since the code was fetched, because phone
        // was copied from that box when request 102 succeeded.
        if (!phoneInput.getText().toString().equals(phone)) {
            showToast("手机号与验证码不匹配");
            return false;

        }
        return true;
    }
}
