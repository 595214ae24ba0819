/*
 * Gives each vertical list item equal spacing on its left, right and bottom, and the first item
 * extra spacing on top.
 */
package com.caldenex.khxt.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Description:用于通用(垂直)RecyclerView的Item间隔
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int spacing = 0;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base ItemDecoration zeroes outRect, so only the sides set below get space.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        //第一个元素额外加顶部间隔
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        }

    }

}
