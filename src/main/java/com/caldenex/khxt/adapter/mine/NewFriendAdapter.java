/*
 * Lists incoming friend requests, each row showing the requester's avatar and name and a receive
 * button. Row taps go through the base adapter's item listener, while the FriendApplyCallback
 * given at construction receives the request when the receive button is tapped.
 */
package com.caldenex.khxt.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.mine.FriendApplyBean;
import com.caldenex.khxt.bracelet.ImageLoader;
import com.caldenex.khxt.callback.FriendApplyCallback;
import com.caldenex.khxt.view.CircleImageView;

import java.util.List;

public class NewFriendAdapter extends RecyclerBaseAdapter<FriendApplyBean> {

    /**
     * Set once in the constructor; the receive button is its only caller.
     */
    private FriendApplyCallback applyListener;
    public NewFriendAdapter(Context context, List<FriendApplyBean> items, ItemClickListener listener,FriendApplyCallback cb) {
        super(context, items, listener);
        applyListener=cb;
    }

    @Override
    public RecyclerHolder<FriendApplyBean> buildHolder(View v, ItemClickListener listene) {
        return new NewFriendHolder(v, listene);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_newfriend;
    }

    private class NewFriendHolder extends RecyclerHolder<FriendApplyBean> {

        private CircleImageView avatarView;
        private TextView nameView;
        private TextView receiveView;

        public NewFriendHolder(View itemView, ItemClickListener clickListener) {
            super(itemView, clickListener);
            avatarView = (CircleImageView) itemView.findViewById(R.id.item_newfriend_pic);
            nameView = (TextView) itemView.findViewById(R.id.item_newfriend_name);
            receiveView = (TextView) itemView.findViewById(R.id.item_newfriend_receive);
        }

        @Override
        public void bindData(FriendApplyBean bean, final int position) {
            if (bean != null) {
                // The avatar value goes to the loader as is, with no base URL prepended, unlike
                // the friend list.
                ImageLoader.getInstance(context).displayWithSize(bean.getUser_avatar(), R.drawable.login_pic, avatarView);
                nameView.setText(bean.getUserName());
                receiveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks the request up in the adapter's items by the position captured at
                        // bind time rather than using the bean passed to bindData.
                        applyListener.onFriendApplyLoaded(items.get(position));
                    }
                });
            }
        }
    }
}
