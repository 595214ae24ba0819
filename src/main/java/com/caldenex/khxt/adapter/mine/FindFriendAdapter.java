/*
 * Shows user search results. Each row has the user's name, an avatar loaded at a fixed size with a
 * default picture, and an add button. The button is hidden on the signed-in user's own row, and a
 * tap on it passes the result to a FindFriendResultCallback that is separate from the item
 * listener.
 */
package com.caldenex.khxt.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bracelet.ImageLoader;
import com.caldenex.khxt.bean.mine.FindFriendResultBean;
import com.caldenex.khxt.callback.FindFriendResultCallback;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.view.CircleImageView;

import java.util.List;

/**
 * 寻找朋友结果适配器
 */
public class FindFriendAdapter extends RecyclerBaseAdapter<FindFriendResultBean> {
    /**
     * Separate from the base adapter's item listener. The holder reaches it through
     * FindFriendAdapter.this, so the two are not confused.
     */
    private FindFriendResultCallback listener;
    /**
     * The ItemClickListener goes to the base class, and the FindFriendResultCallback is kept here
     * for the add button.
     */
    public FindFriendAdapter(Context context, List<FindFriendResultBean> datas, ItemClickListener listener,FindFriendResultCallback callback) {
        super(context,datas,listener);
        this.listener = callback;
    }

    @Override
    public RecyclerHolder buildHolder(View v,ItemClickListener listener) {
        return new FindFriendHolder(v,listener);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_invitefriend;
    }
    private class FindFriendHolder extends RecyclerHolder<FindFriendResultBean> {
        private TextView nameView,inviteView;
        private CircleImageView avatarView;
        private RelativeLayout inviteLayout;
        public FindFriendHolder(View v, ItemClickListener listener) {
            super(v,listener);
            nameView = (TextView) v.findViewById(R.id.iteminvite_name);
            avatarView = (CircleImageView) v.findViewById(R.id.iteminvite_pic);
            inviteLayout = (RelativeLayout) v.findViewById(R.id.item_invite_invite);
            inviteView = (TextView) v.findViewById(R.id.item_invite_tv);
            // The button label is set once here, because it is the same for every row.
            inviteView.setText("添加");
        }

        @Override
        public void bindData(final FindFriendResultBean data, int pos) {
            // A null item skips all binding for the row.
            if(data != null) {
                nameView.setText(data.getUserName());

                // 加载头像
                ImageLoader.getInstance(FindFriendAdapter.this.context).displayWithSize(data.getUser_avatar(), R.drawable.login_pic, avatarView);

                // 判断是否是自己
                int myId = Integer.parseInt(""+ PreferenceStore.getInstance(FindFriendAdapter.this.context).getUserInfo().getUserId());
                // The signed-in user's id is read from PreferenceStore and parsed from its text
                // form, so the stored user info must exist and its id must be numeric. INVISIBLE,
                // unlike GONE, keeps the button's space, so every row keeps the same layout.
                if(data.getUserId() == myId) {
                    inviteLayout.setVisibility(View.INVISIBLE);
                } else {
                    inviteLayout.setVisibility(View.VISIBLE);
                }
                // The handler is still attached on the user's own row. There the layout is
                // invisible, so Android does not deliver taps to it.
                inviteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FindFriendAdapter.this.listener.onFindFriendResult(data);
                    }
                });
            }
        }

    }
}
