/*
 * Static ViewPager adapter that shows one drawable resource id per page; it inflates item_split
 * for each page and attaches it to the container itself.
 */
package com.caldenex.khxt.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldenex.khxt.R;

import java.util.ArrayList;

public class SplitAdapter extends PagerAdapter {

    private ArrayList<Integer> images;
    private Context context;

    public SplitAdapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The image list must be non-null, and its size is the page count.
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_split, null);
        ImageView splitImg = (ImageView) view.findViewById(R.id.item_split_img);
        splitImg.setImageResource(images.get(position));
        // The inflated view is both added to the container and returned as the page key, which is
        // why isViewFromObject compares by identity and destroyItem casts the key back to a View
        // to remove it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
