/*
 * Lists the user's friends, each row showing a user name and a circular avatar whose address is
 * the image base URL plus the friend's avatar value, with login_pic passed to the loader as its
 * default image.
 */
package com.caldenex.khxt.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.bean.mine.MyFriendBean;
import com.caldenex.khxt.bracelet.ImageLoader;
import com.caldenex.khxt.view.CircleImageView;

import java.util.List;

public class MyFriendAdapter extends RecyclerBaseAdapter<MyFriendBean> {

    public MyFriendAdapter(Context context, List<MyFriendBean> items, ItemClickListener listener) {
        super(context, items, listener);
    }

    @Override
    public RecyclerHolder<MyFriendBean> buildHolder(View v, ItemClickListener listene) {
        return new MyFriendHolder(v, listene);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_myfriend;
    }

    private class MyFriendHolder extends RecyclerHolder<MyFriendBean> {

        private TextView nameView;
        private CircleImageView avatarView;

        public MyFriendHolder(View itemView, ItemClickListener clickListener) {
            super(itemView, clickListener);
            nameView = (TextView) itemView.findViewById(R.id.item_myfriend_name);
            avatarView = (CircleImageView) itemView.findViewById(R.id.item_myfriend_pic);
        }

        @Override
        public void bindData(MyFriendBean bean, int position) {
            // A null bean skips binding, so the recycled row keeps its previous content.
            if (bean != null) {
                nameView.setText(bean.getUserName());
                // Empties the whole Universal Image Loader memory cache on every bind, which drops
                // every bitmap held in that shared cache, not only this row's avatar.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache().clear();
                if (bean == null)
                    return;

                // The avatar value is appended to ApiUrls.IMAGE_BASE_URL by plain concatenation,
                // so any separator between them has to come from one of the two strings.
                ImageLoader.getInstance(context).displayWithSize(ApiUrls.IMAGE_BASE_URL + bean.getUser_avatar(), R.drawable.login_pic,
                        avatarView);
            }
        }
    }
}
