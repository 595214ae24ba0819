/*
 * Uploads today's stored heart-rate summary for the signed-in user. Each start runs onHandleIntent
 * on the IntentService worker thread. It reads the first PoHeartDbBean matching the user id and
 * today's date string, builds the request fields and sends them through OkHttpManager. On Android
 * O and later, onCreate first promotes the service to the foreground with a notification channel,
 * as a service launched with startForegroundService must; onDestroy removes that notification.
 */
package com.caldenex.khxt.keep;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;

import com.caldenex.base.net.okhttp.OkHttpManager;
import com.caldenex.base.crypto.RequestBuilder;
import com.caldenex.khxt.R;
import com.caldenex.khxt.db.dao.PoHeartDao;
import com.caldenex.khxt.base.HomeApplication;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.bean.db.PoHeartDbBean;
import com.caldenex.khxt.bean.mine.UserInfoBean;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.greendao.PoHeartDbBeanDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegerDataService extends IntentService {

    private List<PoHeartDbBean> poHeartDbBeans;

    public IntegerDataService() {
        // The name given to IntentService is used for its worker thread.
        super("upload");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        NotificationManager notificationManager =
                (NotificationManager) HomeApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        // Below Android O there are no notification channels and startForeground is not called, so
        // the service runs as a plain background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("nyd001",
                    getResources().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), "nyd001").build();
            // The id must be nonzero for startForeground, and not 1, which the push notification uses.
            startForeground(2, notification);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The intent's contents are not read; every start causes one upload attempt.
        uploadHeartData();
    }

    public void uploadHeartData() {
        UserInfoBean userInfoBean = PreferenceStore.getInstance(this).getUserInfo();
        if(userInfoBean == null) {
            return;
        }
        PoHeartDao poHeartDao = new PoHeartDao();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Only rows whose Date text equals this yyyy-MM-dd form of the current day match the query
        // below.
        String dateName = formatter.format(new Date());
        poHeartDbBeans = poHeartDao.queryByConditions(PoHeartDbBeanDao.Properties.UId.eq(userInfoBean.getUserId()), PoHeartDbBeanDao.Properties.Date.eq(dateName));
        if (poHeartDbBeans != null && poHeartDbBeans.size() > 0) {
            try {
                // Only the first matching row is sent, even if several rows match.
                PoHeartDbBean poHeartDbBean = poHeartDbBeans.get(0);

                Map<String, Object> params = new HashMap<>();
                // The user id is read again from PreferenceStore rather than taken from
                // userInfoBean.
                params.put("heart_rate_userid", PreferenceStore.getInstance(this).getUserInfo().getUserId());
                params.put("heart_rate_date", poHeartDbBean.getDate());
                // Concatenating with an empty string turns each value into text; a null field
                // becomes the text null.
                params.put("heart_rate_raw_data", poHeartDbBean.getPoHeartData() + "");
                params.put("heart_rate_sleep_avg", poHeartDbBean.getPoHeartSleepAvg() + "");
                params.put("heart_rate_allday_max", poHeartDbBean.getPoHeartDayMax() + "");
                params.put("heart_rate_allday_min", poHeartDbBean.getPoHeartDayMin() + "");
                params.put("heart_rate_allday_avg", poHeartDbBean.getPoHeartDayAvg() + "");
                Map<String, Object> requestMap = RequestBuilder.buildSignedRequest(params, this, null);
                OkHttpManager.getInstance().request(101, ApiUrls.UPLOAD_HEART_RATE, requestMap, null);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }
}
