/*
 * Supplies looping banner pages for a RollPagerView. Each page inflates an image view, loads the
 * banner picture, and opens BaseWebActivity on tap when the banner carries a link. setBanners
 * swaps the list and refreshes the pager.
 */
package com.caldenex.khxt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseWebActivity;
import com.caldenex.khxt.bean.BannerBean;
import com.caldenex.khxt.bracelet.ImageLoader;

import java.util.List;

public class BannerAdapter extends LoopPagerAdapter {

    private Context context;
    /**
     * Null until setBanners runs; getRealCount reports 0 for a null list.
     */
    private List<BannerBean> banners;


    public BannerAdapter(Context context, RollPagerView rollPagerView) {
        super(rollPagerView);
        this.context = context;
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        final BannerBean banner = banners.get(position);

        View view = LayoutInflater.from(context).inflate(R.layout.item_image, null);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        String bannerUrl = banner.getBanner_img();
        // Relative image paths get IMAGE_BASE_URL in front, and any value containing "http"
        // anywhere is used as is; for example "pic/a.jpg" becomes IMAGE_BASE_URL + "pic/a.jpg",
        // while an empty or null value goes unchanged to the loader.
        if (!CommonUtils.isEmptyOrNull(bannerUrl) && !bannerUrl.contains("http")) {
            bannerUrl = ApiUrls.IMAGE_BASE_URL + bannerUrl;
        }
        ImageLoader.getInstance(container.getContext()).display(bannerUrl, image);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a banner without a link does nothing; the extras give the web screen a
                // banner flag, the link, and the banner name as its title.
                if (!TextUtils.isEmpty(banner.getBanner_url())) {
                    Intent intent = new Intent(context, BaseWebActivity.class);
                    intent.putExtra("isBanner", true);
                    intent.putExtra("url", banner.getBanner_url());
                    intent.putExtra("title", banner.getBanner_name());
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public int getRealCount() {
        return banners == null ? 0 : banners.size();
    }

    public void setBanners(List<BannerBean> banners) {
        // Keeps the caller's list reference and notifies the pager so it rebuilds its pages.
        this.banners = banners;
        notifyDataSetChanged();
    }
}
