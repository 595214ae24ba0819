/*
 * Runs the launch splash. On first run it hands over at once to SplitActivity; otherwise it shows
 * a skip label counting down from 3, fetches a banner ad (102) and silently checks for a new
 * version (1124). When the countdown ends or skip is tapped, openNextScreen goes to MainActivity
 * if credentials are stored, else to nextIntent or LoginActivity. A tapped ad with a URL opens the
 * same destination carrying the banner JSON. A reported update sends the user to LoginActivity at
 * once, and any failed or unparsable request sets nextIntent to LoginActivity.
 */
package com.caldenex.khxt.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.bean.BannerBean;
import com.caldenex.khxt.bracelet.ImageLoader;
import com.caldenex.khxt.session.PreferenceStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView adImageView;
    private TextView skipTimeText;
    private Intent nextIntent;
    /**
     * Seconds shown on the skip label; counts down to -1, which triggers navigation.
     */
    private int countdownSeconds = 3;
    /**
     * Empty until the banner reply arrives; while it is empty, tapping the ad does not navigate.
     */
    private String adUrl = "";
    private Handler countdownHandler = new Handler();
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            skipTimeText.setText("跳过广告（" + countdownSeconds + "s）");
            countdownSeconds--;
            // Trace: the ticks show 3, 2, 1 and 0 one second apart; after 0 is shown the value
            // becomes -1, navigation starts and no further tick is posted.
            if (countdownSeconds < 0) {
                openNextScreen();
            } else {
                countdownHandler.postDelayed(countdownTask, 1000);
            }
        }
    };
    /**
     * JSON of the first banner, passed on as "welData" when the ad is tapped.
     */
    private String adBannerJson = "";
    private boolean adClicked = false;

    private void openNextScreen() {
        // Stored credentials win over any nextIntent, including the LoginActivity set by a failed
        // request; without credentials an earlier nextIntent is kept.
        if (PreferenceStore.getInstance(getApplicationContext()).hasCredentials()) {
            nextIntent = new Intent(context, MainActivity.class);
        } else if (nextIntent == null) {
            nextIntent = new Intent(context, LoginActivity.class);
        }
        startActivity(nextIntent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window gets no background drawable, and this is done before the base onCreate runs.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        // A launch that only brings an existing task to the front finishes this splash; the layout
        // is still returned so the base setup completes.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
        applyFullscreenFlags();
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        adImageView = (ImageView) findViewById(R.id.welcome_abs);
        skipTimeText = (TextView) findViewById(R.id.welcome_time);
        skipTimeText.setText("跳过广告（" + countdownSeconds + "s）");
    }


    @Override
    public void initListener() {
        SharedPreferences preferences = getSharedPreferences("WelcomeActivity", Context.MODE_PRIVATE);
        // FIRST defaults to true, so this branch runs until SplitActivity writes false; in that
        // case the countdown and the version check never start.
        if (preferences.getBoolean("FIRST", true)) {
            startActivity(new Intent(context, SplitActivity.class));
            finish();
            return;
        }
        // Zero delay runs the first tick at once; the same Runnable then reposts itself every
        // second.
        countdownHandler.postDelayed(countdownTask, 0);
        checkVersion();
    }

    @Override
    public void initEvent() {
        Map<String, Object> params = new HashMap<>();
        params.put("banner_cateid", 2);
        // The reply to request 102 fills the ad image, adUrl and adBannerJson.
        requestSilently(102, ApiUrls.BANNER, params);
    }


    @Override
    public void initData() {
        skipTimeText.setOnClickListener(this);
        adImageView.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.welcome_abs:
                if (nextIntent == null) { // 倒计时未结束时也跳到下一页
                    nextIntent = new Intent(context, PreferenceStore.getInstance(getApplicationContext()).hasCredentials() ? MainActivity.class : LoginActivity.class);
                }
                // nextIntent is always set by this point; with an empty adUrl the tap only marks
                // adClicked, and the countdown keeps running.
                if (nextIntent != null) {
                    adClicked = true;
                    if (TextUtils.isEmpty(adUrl)) {
                        return;
                    }
                    // The destination receives the banner JSON and the adClicked flag as extras.
                    nextIntent.putExtra("welData", adBannerJson);
                    nextIntent.putExtra("WELINTENT", adClicked);
                    startActivity(nextIntent);
                    finish();
                }
                break;
            case R.id.welcome_time:
                // Skip navigates at once; the pending countdown tick is removed in onDestroy.
                openNextScreen();
                break;
        }
    }

    /**
     * Sends the same version request as SplitActivity; a failed package lookup is only logged and
     * nothing is sent.
     */
    public void checkVersion() {
        try {
            int currentVersion;
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            Map<String, Object> params = new HashMap<>();
            params.put("version_type", "1");
            params.put("version_code", currentVersion);
            requestSilently(1124, ApiUrls.VERSION_CHECK, params);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestResult(int what, int errorCode, String s, String result, Map<String, Object> map) {
        switch (what) {
            case 102:
                List<BannerBean> be = JSON.parseArray(result, BannerBean.class);
                // Only the first banner is used; a null or empty list leaves the image unchanged
                // and adUrl empty.
                if (be != null && be.size() > 0) {
                    BannerBean beans = be.get(0);
                    String imgUrl = beans.getBanner_img();
                    // A relative image path (one without "http") gets REQURL in front; absolute
                    // ones are used as they are.
                    if (!CommonUtils.isEmptyOrNull(imgUrl) && !imgUrl.contains("http")) {
                        imgUrl = ApiUrls.REQURL + imgUrl;
                    }
                    adUrl = beans.getBanner_url();
                    adBannerJson = JSON.toJSONString(beans);
                    if (!TextUtils.isEmpty(imgUrl))
                        ImageLoader.getInstance(this).display(imgUrl, adImageView);
                }
                break;
            case 1124:
                if (errorCode == 3) {
                    try {
                        JSONObject json = new JSONObject(result);
                        //是否强制更新
                        String version_must = json.getString("version_must");
                        //APK链接
                        String version_url = json.getString("version_url");
                        //更新信息
                        String version_details = json.getString("version_details");
                        getUserManager().saveUpdateStatus(version_must);
                        getUserManager().saveUpdateUrl(ApiUrls.REQURL + version_url);
                        getUserManager().saveVersionDetails(version_details);
                        // A reported update opens LoginActivity at once and removes the pending
                        // tick, so the countdown cannot open a second screen.
                        startActivity(new Intent(context, LoginActivity.class));
                        if (countdownHandler != null && countdownTask != null)
                            countdownHandler.removeCallbacks(countdownTask);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (errorCode == 1) {
                    // errorCode 1 clears the stored update details.
                    getUserManager().saveUpdateStatus("");
                    getUserManager().saveUpdateUrl("");
                    getUserManager().saveVersionDetails("");
                }
                break;
        }
    }

    @Override
    public void onRequestError(int what, int type, Exception e) {
        super.onRequestError(what, type, e);
        // Any failed request, banner or version, makes LoginActivity the fallback; openNextScreen
        // still prefers MainActivity when credentials are stored.
        nextIntent = new Intent(context, LoginActivity.class);
    }

    @Override
    public void onParseError(int what) {
        super.onParseError(what);
        // A parse failure sets the same LoginActivity fallback as a request error.
        nextIntent = new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the countdown from calling openNextScreen after this
        // activity is gone.
        if (countdownHandler != null && countdownTask != null)
            countdownHandler.removeCallbacks(countdownTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
    }
}
