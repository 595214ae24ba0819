/*
 * Entry screen for adding friends, with a badge for a pending count passed by the caller. The
 * new-friend row opens NewFriendActivity. The phone-list row opens PhoneListActivity, but only
 * once both contact permissions are held, asking for them first if needed. The title's right
 * action opens FindFriendActivity for searching. All click handling goes through onClick and a
 * title listener set up in initData, after initView has bound the views.
 */
package com.caldenex.khxt.activity.mine.friend;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.view.TitleView;

import java.util.Map;

/**
 * 添加好友
 */
public class AddFriendActivity extends BaseActivity implements View.OnClickListener {


    private TitleView titleView;
    private LinearLayout newFriendLayout, phoneListLayout;
    /**
     * Badge showing the count passed in by the caller.
     */
    private TextView numberBadge;

    @Override
    public void initView() {
        numberBadge = (TextView) findViewById(R.id.tv_num);
        // The count extra defaults to 0, so a missing extra hides the badge; a count of 3 shows
        // "3".
        if (getIntent().getIntExtra("count", 0) > 0) {
            numberBadge.setVisibility(View.VISIBLE);
            numberBadge.setText("" + getIntent().getIntExtra("count", 0));
        } else {
            numberBadge.setVisibility(View.GONE);
        }
        this.phoneListLayout = (LinearLayout) findViewById(R.id.addfriend_phonelist);
        this.newFriendLayout = (LinearLayout) findViewById(R.id.addfriend_new);
        this.titleView = (TitleView) findViewById(R.id.addfriend_title);
    }

    @Override
    public void initData() {
        phoneListLayout.setOnClickListener(this);
        newFriendLayout.setOnClickListener(this);
        // No searchphone extra is added here, so the search screen opens in its phone-number
        // search mode.
        titleView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FindFriendActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onRequestResult(int requestId, int state, String errorMsg, String json, Map<String, Object> extra) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_addfriend;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addfriend_new:
                startActivity(new Intent(context, NewFriendActivity.class));
                break;
            case R.id.addfriend_phonelist:
                openPhoneList();
                break;
        }
    }

    private void openPhoneList() {
        // Both the read and write contact permissions must already be held to open the phone list
        // directly.
        if (PermissionsUtil.hasPermission(this, new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS})) {
            startActivity(new Intent(context, PhoneListActivity.class));
        } else {
            // When they are missing they are requested, and the phone list opens only from the
            // granted callback.
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            Intent intent = new Intent(context, PhoneListActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            // On denial a toast is shown and the user stays on this screen.
                            ToastUtils.showMessage(AddFriendActivity.this, "权限拒绝");
                        }
                    }
                    , new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS});
        }
    }
}
