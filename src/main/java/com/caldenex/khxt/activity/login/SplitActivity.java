/*
 * Shows a three-page intro pager on first run and decides where to go after it. While the pager is
 * up, the bracelet service is bound and published through ZhbraceletApplication, and a silent
 * version check (1124) runs. A reported update forces the next screen to be LoginActivity. A
 * leftward swipe released on the last page picks MainActivity only when no update was reported and
 * credentials are stored, otherwise LoginActivity. It then records the app version and clears the
 * "FIRST" flag that WelcomeActivity reads to route here.
 */
package com.caldenex.khxt.activity.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.R;
import com.caldenex.khxt.adapter.SplitAdapter;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.session.PreferenceStore;
import com.melrenia.zhbraceletsdk.application.ZhbraceletApplication;
import com.melrenia.zhbraceletsdk.service.ZhBraceletService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplitActivity extends BaseActivity {
    private ViewPager viewPager;
    private SplitAdapter splashAdapter;
    private ArrayList<Integer> imageResIds;
    private Intent nextIntent;
    private int selectedIndex = -1;
    private boolean firstRun = false;
    private boolean isVersionChecked = false;
    /**
     * Index of the page last reported by onPageSelected; it starts at 0 for the first page.
     */
    private int currentPage = 0;
    /**
     * X and Y of the last ACTION_DOWN; the release point is compared with X to detect a leftward
     * swipe.
     */
    int touchDownX = 0;
    int touchDownY = 0;

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.split_vip);
        imageResIds = new ArrayList<>();
        imageResIds.add(R.drawable.split_a);
        imageResIds.add(R.drawable.split_c);
        imageResIds.add(R.drawable.split_b);
        splashAdapter = new SplitAdapter(context, imageResIds);
        viewPager.setAdapter(splashAdapter);
        // Bound here and unbound in onDestroy, so the connection lasts as long as this activity.
        bindBraceletService();
    }

    @Override
    public void initData() {
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = (int) event.getX();
                        touchDownY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only the last page (index 2 with three images) reacts to a release;
                        // releasing left of the press point means the user swiped past the end.
                        if (currentPage == imageResIds.size() - 1) {
                            if (event.getX() < touchDownX) {
                                // nextIntent is non-null only after the version check reported an
                                // update, and then the else branch still yields LoginActivity, so
                                // MainActivity is chosen only with no pending update and stored
                                // credentials.
                                if (nextIntent == null
                                        && PreferenceStore.getInstance(getApplicationContext()).hasCredentials()) {
                                    nextIntent = new Intent(context, MainActivity.class);
                                } else {
                                    nextIntent = new Intent(context, LoginActivity.class);
                                }
                                // WelcomeActivity reads "FIRST" from this preference file; writing
                                // false keeps later launches from coming back to this pager.
                                SharedPreferences preferences = getSharedPreferences("WelcomeActivity",
                                        Context.MODE_PRIVATE);
                                getUserManager().saveAppVersion();
                                preferences.edit().putBoolean("FIRST", false).apply();
                                startActivity(nextIntent);
                                finish();
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Returning false lets the ViewPager still handle the swipe itself.
                return false;
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with the pager, so the touch handler knows when the
                // last page is shown.
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initEvent() {
        checkVersion();
    }

    @Override
    public void onRequestResult(int what, int errorCode, String url,
                                String result, Map<String, Object> params) {
        // Only the version check reply is handled: errorCode 3 carries update details, and
        // errorCode 1 clears any stored ones.
        if (what == 1124) {//版本更新
            if (errorCode == 3) {
                try {
                    JSONObject json = new JSONObject(result);
                    String version_must = json.getString("version_must");
                    String version_url = json.getString("version_url");
                    String version_details = json.getString("version_details");

                    getUserManager().saveUpdateStatus(version_must);
                    getUserManager().saveUpdateUrl(ApiUrls.REQURL + version_url);
                    getUserManager().saveVersionDetails(version_details);
                    // Makes LoginActivity the destination whatever credentials are stored.
                    nextIntent = new Intent(context, LoginActivity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (errorCode == 1) {
                getUserManager().saveUpdateStatus("");
                getUserManager().saveUpdateUrl("");
                getUserManager().saveVersionDetails("");
            }

        }
    }

    public void bindBraceletService() {
        Intent bleServiceIntent = new Intent(SplitActivity.this, ZhBraceletService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running, so binding alone
        // brings it up.
        bindService(bleServiceIntent, braceletConnection, BIND_AUTO_CREATE);
    }

    public ServiceConnection braceletConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Clears the shared reference, so code that reads it sees no service after the
            // connection drops.
            ZhbraceletApplication.setZhBraceletService(null);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to ZhBraceletService.LocalBinder, which holds only when the
            // service runs in this process.
            ZhBraceletService braceletService = ((ZhBraceletService.LocalBinder) service).getService();
            ZhbraceletApplication.setZhBraceletService(braceletService);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the bind made in initView.
        unbindService(braceletConnection);
    }


    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * 检查版本更新
     */
    public void checkVersion() {
        try {
            int currentVersion;
            // The installed versionCode is sent as version_code; if the lookup throws, the
            // exception is only logged, no check is sent and no update is recorded.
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
    public int getLayoutId() {
        return R.layout.activity_split;
    }


}
