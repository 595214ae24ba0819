/*
 * Lets the user pick one of three screen-on values, stored as 5, 10 or 15, from three rows that
 * each carry a check image. initView reads the stored value and shows the matching check. A tap
 * sets seconds and redraws the checks. It then saves the value through PreferenceStore, returns
 * result code 1380 and closes, so each pick is a single tap.
 */
package com.caldenex.khxt.activity.mine.braceletmanage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.session.PreferenceStore;

import java.util.Map;

public class DarkScreenActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout fifteenLayout;
    private LinearLayout thirtyLayout;
    private LinearLayout oneMinuteLayout;
    private ImageView fifteenImg;
    private ImageView thirtyImg;
    private ImageView oneMinuteImg;
    /**
     * Selected value, one of 5, 10 or 15 as set by onClick; the 5 only lasts until initView
     * replaces it with the stored value.
     */
    int seconds = 5;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dark_screen;
    }

    @Override
    public void initView() {
        fifteenLayout = (LinearLayout) findViewById(R.id.fifteen);
        thirtyLayout = (LinearLayout) findViewById(R.id.thirty);
        oneMinuteLayout = (LinearLayout) findViewById(R.id.oneminu);
        fifteenImg = (ImageView) findViewById(R.id.fifteen_img);
        thirtyImg = (ImageView) findViewById(R.id.thirty_img);
        oneMinuteImg = (ImageView) findViewById(R.id.oneminu_img);
        // If the stored value is not 5, 10 or 15, updateCheckImages matches no case and the images
        // keep the visibility the layout gave them.
        seconds = getUserManager().getScreenMillis();
        updateCheckImages();

    }


    @Override
    public void initData() {
        fifteenLayout.setOnClickListener(this);
        thirtyLayout.setOnClickListener(this);
        oneMinuteLayout.setOnClickListener(this);
    }


    @Override
    public void initEvent() {

    }


    @Override
    public void initListener() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fifteen:
                seconds = 5;
                break;
            case R.id.thirty:
                seconds = 10;

                break;
            case R.id.oneminu:
                seconds = 15;
                break;
        }
        // The checks are redrawn before saving because saveScreenTime finishes the activity.
        updateCheckImages();
        saveScreenTime();
    }

    /**
     * Shows exactly one check for 5, 10 or 15 and hides the other two; INVISIBLE keeps their space
     * so the rows do not shift.
     */
    private void updateCheckImages() {

        switch (seconds) {
            case 5:
                fifteenImg.setVisibility(View.VISIBLE);
                thirtyImg.setVisibility(View.INVISIBLE);
                oneMinuteImg.setVisibility(View.INVISIBLE);
                break;
            case 10:
                fifteenImg.setVisibility(View.INVISIBLE);
                thirtyImg.setVisibility(View.VISIBLE);
                oneMinuteImg.setVisibility(View.INVISIBLE);
                break;
            case 15:
                fifteenImg.setVisibility(View.INVISIBLE);
                thirtyImg.setVisibility(View.INVISIBLE);
                oneMinuteImg.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void saveScreenTime() {
        PreferenceStore.getInstance(context).saveScreenMillis(seconds);//保存本地数值
        // The started-for-result contract passes 1380 back to the launching activity's
        // onActivityResult as the result code.
        setResult(1380);
        finish();

    }


    @Override
    public void onRequestResult(int requestCode, int resultCode, String result, String msg, Map<String, Object> tag) {

    }
}
