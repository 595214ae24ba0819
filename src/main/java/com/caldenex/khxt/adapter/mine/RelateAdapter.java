/*
 * Lists people related to the user, each row with avatar, display name and a cancel button whose
 * tap passes that row's RelateListBean to the RelateListCallback supplied at construction;
 * ordinary row taps go through the base adapter's item listener.
 */
package com.caldenex.khxt.adapter.mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.bean.relate.RelateListBean;
import com.caldenex.khxt.bracelet.ImageLoader;
import com.caldenex.khxt.callback.RelateListCallback;
import com.caldenex.khxt.view.CircleImageView;

import java.util.List;

public class RelateAdapter extends RecyclerBaseAdapter<RelateListBean> {

    private RelateListCallback relateListener;
    public RelateAdapter(Context context, List<RelateListBean> items, ItemClickListener listener,RelateListCallback cb) {
        super(context, items, listener);
        relateListener=cb;
    }

    @Override
    public RecyclerHolder<RelateListBean> buildHolder(View v, ItemClickListener listene) {
        return new RelateHolder(v, listene);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_relatelist;
    }

    private class RelateHolder extends RecyclerHolder<RelateListBean> {

        private CircleImageView avatarView;
        private TextView nameView;
        private TextView cancelView;

        public RelateHolder(View itemView, ItemClickListener clickListener) {
            super(itemView, clickListener);
            avatarView = (CircleImageView) itemView.findViewById(R.id.item_relate_pic);
            nameView = (TextView) itemView.findViewById(R.id.item_realte_name);
            cancelView = (TextView) itemView.findViewById(R.id.item_relate_cancle);
        }

        @Override
        public void bindData(final RelateListBean bean, int position) {
            if (bean != null) {
                // The avatar string is passed to the loader unchanged, with login_pic as its
                // default image.
                ImageLoader.getInstance(context).displayWithSize(bean.getUser_avatar(), R.drawable.login_pic, avatarView);
                String name=bean.getRelation_people_name();
                // Shows the relation name when CommonUtils.isEmptyOrNull accepts it, otherwise
                // falls back to the account user name, so a blank relation name shows the user
                // name instead.
                nameView.setText(CommonUtils.isEmptyOrNull(name)?bean.getUserName():name);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the bean captured at bind, so the callback gets this row's entry
                        // directly rather than by position.
                        relateListener.onRelateListLoaded(bean);
                    }
                });
            }
        }
    }
}
