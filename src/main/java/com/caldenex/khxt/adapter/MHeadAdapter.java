/*
 * Head-plus-item recycler adapter typed on UserInfoBean for both the head and the rows; every
 * holder factory returns null and both layout ids are 0, so it supplies no views of its own.
 */
package com.caldenex.khxt.adapter;

import android.view.View;

import com.caldenex.base.adapter.ItemClickListener;
import com.caldenex.base.adapter.RecyclerHeadBaseAdapter;
import com.caldenex.base.adapter.RecyclerHolder;
import com.caldenex.khxt.bean.mine.UserInfoBean;

public class MHeadAdapter extends RecyclerHeadBaseAdapter<UserInfoBean, UserInfoBean> {
    @Override
    public RecyclerHolder createHeadHolder(View head) {
        return null;
    }

    @Override
    public RecyclerHolder buildHolder(View view, ItemClickListener itemClickListener) {
        return null;
    }

    @Override
    public int getItemLayoutId() {
        return 0;
    }

    @Override
    public int getHeadLayoutId() {
        return 0;
    }
}
