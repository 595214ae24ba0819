/*
 * Changes the signed-in user's password. The save button runs submit, which validates the three
 * inputs in a fixed order and stops at the first failure with a toast. When all pass, it sends the
 * MD5 digests of the old and new passwords as request 101. A successful reply clears the stored
 * password, keeps the phone, and restarts at LoginActivity in a fresh task.
 */
package com.caldenex.khxt.activity.mine.set;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldenex.base.crypto.Md5Util;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.login.LoginActivity;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity {

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextView saveButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_changepassword;
    }

    @Override
    public void initView() {
        oldPasswordInput = (EditText) findViewById(R.id.changepassword_oldpassword);
        newPasswordInput = (EditText) findViewById(R.id.changepassword_newpassword);
        confirmPasswordInput = (EditText) findViewById(R.id.changepassword_makesurepassword);
        saveButton = (TextView) findViewById(R.id.changepassword_save);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void initEvent() {

    }

    /**
     * 确认修改
     * <p/>
     * password	用户原密码
     * newPwd	新密码
     */
    private void submit() {
        // The old password is hashed with Md5Util and compared to getUserManager().getPassword(),
        // so a match requires that value to be held in the same MD5 form. The new password is
        // compared with the old one before its own emptiness and length checks run.
        String password = oldPasswordInput.getText().toString();
        String newPwd = newPasswordInput.getText().toString();
        String makeSurePwd = confirmPasswordInput.getText().toString();
        if (CommonUtils.isEmptyOrNull(password)) {
            showToast("请输入原密码");
        } else if (!CommonUtils.isValidLength(password)) {
            showToast("密码长度应为6~16位");
        } else if (!Md5Util.md5(password).equals(getUserManager().getPassword())) {
            showToast("原密码错误");
        } else if (Md5Util.md5(password).equals(Md5Util.md5(newPwd))) {
            showToast("旧密码与新密码不能相同");
        } else if (CommonUtils.isEmptyOrNull(newPwd)) {
            showToast("请输入新密码");
        } else if (!CommonUtils.isValidLength(newPwd)) {
            showToast("密码长度应为6~16位");
        } else if (!newPwd.equals(makeSurePwd)) {
            showToast("两次输入的密码不一致");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", getUserManager().getUserInfo().getUserId());
            // Only digests go to the server; neither plain password appears in the parameters.
            params.put("password", Md5Util.md5(password));
            params.put("newPwd", Md5Util.md5(newPwd));
            requestWithProgress(101, ApiUrls.CHANGE_PASSWORD, params);
        }
    }

    @Override
    public void onRequestResult(int requestCode, int resultCode, String responseMsg, String data, Map<String, Object> map) {
        if (requestCode == 101) {
            showToast("修改成功");
            // Keeps the phone but stores a null password, so the login screen cannot reuse the old
            // one.
            getUserManager().saveCredentials(getUserManager().getUserInfo().getUser_phone(), null);
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK removes every activity of the task, so back cannot return
            // to screens of the old session.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
