/*
 * A menu screen with two entries that open the system message list and the repeat-message list.
 * Opening it clears the stored unread-message flag. It handles no network results.
 */
package com.caldenex.khxt.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.session.PreferenceStore;

import java.util.Map;

/*
    消息类型列表
 */
public class MessageTpyeListActivity extends BaseActivity {


    private LinearLayout systemTypeLayout;
    private LinearLayout repeatTypeLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_tpye_list;
    }

    @Override
    public void initView() {
        systemTypeLayout = (LinearLayout) findViewById(R.id.msgtype_system);
        repeatTypeLayout = (LinearLayout) findViewById(R.id.msgtype_repeat);
    }

    @Override
    public void initData() {

                // Each entry starts a new screen and leaves this menu on the back stack.
                systemTypeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,MessageListActivity.class);
                        startActivity(intent);
                    }
                });
                repeatTypeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,RepeateMessageActivity.class);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initEvent() {
        // Reaching this menu counts as reading messages, so the unread flag is cleared.
        PreferenceStore.getInstance(context).saveUnreadMsg(false);

    }

    /**
     * Empty because this screen sends no requests.
     */
    @Override
    public void onRequestResult(int requestCode, int status, String tips, String data, Map<String, Object> params) {

    }

}
