/*
 * Account security screen whose one active control opens LogOffActivity; the other lifecycle hooks
 * and the request callback do nothing.
 */
package com.caldenex.khxt.activity.privacy;

import android.content.Intent;
import android.view.View;

import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;

import java.util.Map;

public class AccountSecurityActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // Starts LogOffActivity on top of this screen, leaving this screen in the back stack.
        findViewById(R.id.AccountSecurity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AccountSecurityActivity.this,LogOffActivity.class);
                startActivity(intent);


            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onRequestResult(int requestCode, int status, String resultCode, String message, Map<String, Object> data) {

    }
}
