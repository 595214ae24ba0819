/*
 * Registers a new account by phone number in two server steps, with a help-document dialog between
 * them. The code button requests an SMS code (request 103). Its reply is stored in verifyCode and
 * blocks resending for 60 seconds. Submit checks the phone, the verification code, and the
 * password's length and confirmation, then fetches a help document (105) and shows it in a
 * WebAgreementDialog. Only the dialog's agree callback calls register(), which posts the phone and
 * the MD5 of the password (102). A successful reply saves user info and credentials, unbinds the
 * bracelet, opens MainActivity and posts a ValueHolder event.
 */
package com.caldenex.khxt.activity.login;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.crypto.Md5Util;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.bean.mine.UserInfoBean;
import com.caldenex.khxt.bracelet.BraceletManager;
import com.caldenex.khxt.holder.ValueHolder;
import com.caldenex.khxt.view.dialog.WebAgreementDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends CodeBaseActivity implements View.OnClickListener {

    public EditText passwordInput;
    public TextView submitButton;
    public LinearLayout loginLink;
    public ImageView showPasswordToggle;
    public ImageView headImage;
    public EditText confirmPasswordInput;
    public ImageView showConfirmPasswordToggle;
    private WebAgreementDialog helpDialog;
    /**
     * True while a new SMS code may be requested; it turns false when startCountDown handles a
     * code reply and turns true again only in startCountDown once countdown reaches 0.
     */
    private boolean canSendCode = true;

    @Override
    public void initView() {
        phoneInput = (EditText) findViewById(R.id.regist_input_username);
        codeInput = (EditText) findViewById(R.id.regist_input_code);
        passwordInput = (EditText) findViewById(R.id.regist_inputpassword);
        codeButton = (TextView) findViewById(R.id.regist_getcode);
        submitButton = (TextView) findViewById(R.id.regist_submmit);
        loginLink = (LinearLayout) findViewById(R.id.regist_tologin);
        showPasswordToggle = (ImageView) findViewById(R.id.regist_seepassword);
        headImage = (ImageView) findViewById(R.id.regist_headpic);
        confirmPasswordInput = (EditText) findViewById(R.id.regist_reinputpassword);
        showConfirmPasswordToggle = (ImageView) findViewById(R.id.regist_reseepassword);
        // Created once and reused; initData attaches its agree listener, and each passing submit
        // loads a new URL into it.
        helpDialog = new WebAgreementDialog(context);
    }

    @Override
    public void initData() {
        super.initData();
        submitButton.setOnClickListener(this);
        loginLink.setOnClickListener(this);
        showPasswordToggle.setOnClickListener(this);
        CommonUtils.stripSpacesOnInput(phoneInput);
        CommonUtils.stripSpacesOnInput(passwordInput);

        // Shows the password as plain text only while a finger is on the toggle: DOWN and MOVE
        // unmask it, and UP masks it again.
        showPasswordToggle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        break;
                    case MotionEvent.ACTION_UP:
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        break;
                }
                // Moves the cursor to the end of the text after the transformation changes, so
                // typing continues at the end.
                passwordInput.setSelection(passwordInput.getText().toString().length(),
                        passwordInput.getText().toString().length());
                // Returning true consumes the touch, so the view's own click handling, including
                // the OnClickListener set above, does not run for this toggle.
                return true;
            }
        });
        showConfirmPasswordToggle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        break;
                    case MotionEvent.ACTION_UP:
                        confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        break;
                }
                // Consumes the touch in the same way as the password toggle, for the confirmation
                // field.
                return true;
            }
        });

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canSendCode) {
                    startCountDown();
                    return;
                }
                requestSmsCode();
            }
        });
        helpDialog.setListener(new WebAgreementDialog.WebDialogListener() {
            @Override
            public void onAgree() {
                // Registration is sent only after the user agrees in the help dialog; cancelling
                // sends nothing and leaves the form as it is.
                register();
            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * Invalid input only shows a toast and leaves canSendCode unchanged. A non-empty phone that
     * passes isPhoneNumber is sent as "phone" to SEND_CODE under request id 103.
     */
    private void requestSmsCode() {
        String phoneStr = phoneInput.getText().toString();
        if (CommonUtils.isEmptyOrNull(phoneStr))
            showToast("请输入手机号码");
        else if (!CommonUtils.isPhoneNumber(phoneStr))
            showToast("请输入正确的手机号码");
        else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("phone", phoneInput.getText().toString());
            requestWithProgress(103, ApiUrls.SEND_CODE, params);
        }
    }

    /**
     * After SEND_CODE succeeded (verifyCode holds the code from the reply): keeps the phone, starts
     * the 60 s countdown and blocks the code button. Pressed while blocked, the button only asks the
     * user to wait, or sends a new code once the countdown is over.
     */
    private void startCountDown() {
        if (!canSendCode) {
            if (countdown > 0) {
                showToast("请" + countdown + "秒后再获取验证码");
            } else {
                canSendCode = true;
                requestSmsCode();
            }
            return;
        }
        // Reached with canSendCode true only from the 103 reply; the phone saved here is the one
        // the code was sent to, even if the field is edited later.
        getUserManager().saveGetCodeTime();
        phone = phoneInput.getText().toString();
        countdown = 60;
        canSendCode = false;
        handler.sendEmptyMessage(1);
    }

    //注册
    public void register() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_phone", phoneInput.getText().toString());
        // The password leaves the device only as its MD5 digest; the same digest is saved as the
        // stored credential after success.
        params.put("password", Md5Util.md5(passwordInput.getText().toString()));
        params.put("type", "1");
        requestWithProgress(102, ApiUrls.REGIST, params);
    }

    @Override
    public void onRequestResult(int what, int errorCode, String url, String result, Map<String, Object> params) {
        // The base class sees every result first; the switch keys on the request id given to
        // requestWithProgress: 102 register, 103 SMS code, 105 help document.
        super.onRequestResult(what, errorCode, url, result, params);
        switch (what) {
            case 102:
                //--------注册-------
                UserInfoBean mUserInfoBean = JSON.parseObject(result, UserInfoBean.class);
                getUserManager().saveUserInfo(mUserInfoBean);
                // Phone and password are read again from the fields when the reply arrives, not
                // taken from params.
                getUserManager().saveCredentials(phoneInput.getText().toString(), Md5Util.md5(passwordInput.getText().toString()));
                BraceletManager.getInstance().unbindDevice();
                Intent intent_mail = new Intent(context, MainActivity.class);
                intent_mail.putExtra("INTENT", true);
                startActivity(intent_mail);
                finish();
                EventBus.getDefault().post(new ValueHolder(1));
                break;
            //验证码
            case 103:
                // The raw reply body is stored as verifyCode before the countdown starts.
                verifyCode = result;
                startCountDown();
                break;

            case 105:
                //------------常见问题-----------
                try {
                    // A reply without helpdoc_url throws JSONException, which is only logged; the
                    // dialog then stays hidden and registration cannot proceed.
                    JSONObject jsonObject = new JSONObject(result);
                    String sessionid = jsonObject.getString("helpdoc_url");
                    if (helpDialog == null) {
                        return;
                    }
                    helpDialog.loadUrl(ApiUrls.REQURL + sessionid);
                    // A dialog that is already open is dismissed and shown again after the new URL
                    // is loaded.
                    if (helpDialog.isShowing()) {
                        helpDialog.dismiss();
                    }
                    helpDialog.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onRequestError(int what, int errorType, Exception e) {
        super.onRequestError(what, errorType, e);
        switch (what) {
            case 103:
                // Only error type 3 on the code request gets a message, reporting the phone as
                // already registered; canSendCode stays true, so the user can ask again.
                if (errorType == 3) {
                    showToast("该手机号已注册");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_submmit:
                String phoneStr = phoneInput.getText().toString();
                // codeStr holds the password field's text; the SMS code itself is checked by
                // checkVerifyCode.
                String codeStr = passwordInput.getText().toString();
                String confirmPasswordStr = confirmPasswordInput.getText().toString();

                if (CommonUtils.isEmptyOrNull(phoneStr)) {
                    showToast("请输入手机号码");
                } else if (!CommonUtils.isPhoneNumber(phoneStr)) {
                    showToast("请输入正确的手机号码");
                } else if (checkVerifyCode()) {
                    if (CommonUtils.isEmptyOrNull(codeStr)) {
                        showToast("请输入密码");
                    } else if (!CommonUtils.isValidLength(codeStr)) {
                        showToast("密码长度应为6~16位");
                    } else if (!codeStr.equals(confirmPasswordStr)) {
                        showToast("两次输入密码不一致");
                    } else {
                        // Passing all checks does not register yet: it requests the help document
                        // (105), and that reply opens the agreement dialog.
                        Map<String, Object> params1 = new HashMap<String, Object>();
                        params1.put("status", "2");
                        requestWithProgress(105, ApiUrls.HELP_DOC, params1);
                    }
                }
                break;
            case R.id.regist_tologin:
                //跳转到登陆界面
                Intent intent = new Intent(context, LoginActivity.class);
                // Opens LoginActivity without finishing this screen, so back returns here.
                startActivity(intent);
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initEvent() {

    }
}
