/*
 * Loads images into ImageViews with Glide through one shared instance and a static context that
 * setContext must supply before any load. Each display method first skips the load when that
 * context is an Activity being finished or already destroyed. String paths go through resolveUrl,
 * which puts the API base address in front of relative paths, while Uri loads bypass it.
 */
package com.caldenex.khxt.bracelet;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;

public class ImageLoader {

    private int placeholderRes = R.mipmap.ic_launcher;
    private int errorRes = R.drawable.default_icon;
    private int fallbackRes = R.mipmap.ic_launcher;
    private String baseUrl = ApiUrls.BASE_URL;

    /**
     * Shared by every load; getInstance does not change it.
     */
    private static Context context;

    /**
     * Holder
     * 单例的实例方式，不会出现线程安全问题
     */
    private static class SingletonHolder {
        static final ImageLoader instance = new ImageLoader();
        static final RequestOptions requestOptions = new RequestOptions();
    }

    public static void setContext(Context c) {
        context = c;
    }

    public static ImageLoader getInstance(Context context) {
        return SingletonHolder.instance;
    }

    public RequestOptions getRequestOptions() {
        try {
            return SingletonHolder.requestOptions;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Only an Activity context is checked; any other context always lets the load go ahead.
     */
    private boolean isActivityGone() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 由于返回的url里面没有http协议，先进行拼接
     *
     * @param url 返回的url地址
     */
    public String resolveUrl(String url) {
        if (CommonUtils.isEmptyOrNull(url)) return "";
        if (!url.startsWith("http") && !url.startsWith("file://")) {
            return baseUrl + url;
        } else {
            return url;
        }
    }

    public void display(String imgPath, ImageView imageView) {
        if (isActivityGone()) return;
        Glide.with(context)
                .load(resolveUrl(imgPath))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public void displayUri(Uri uri, ImageView imageView) {
        if (isActivityGone()) return;
        Glide.with(context).load(uri).into(imageView);
    }

    /**
     * rangeSize is used as a drawable resource id for both the placeholder and the error image.
     */
    public void displayWithSize(String imgPath, int rangeSize, ImageView imageView) {
        if (isActivityGone()) return;
        Glide.with(context)
                .load(resolveUrl(imgPath))
                .apply(getRequestOptions().placeholder(rangeSize).error(rangeSize))
                .into(imageView);
    }
}
