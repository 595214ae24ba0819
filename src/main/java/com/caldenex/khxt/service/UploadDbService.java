/*
 * Uploads the signed-in user's locally stored health records from the last 30 days to the server,
 * running in the foreground as an IntentService. startUpload loads the motion, sleep, heart-rate
 * and ECG rows into shared list fields. Each upload method then sends one entry that is not yet
 * marked uploaded, and the matching Handler reacts to the reply by marking that entry uploaded in
 * the database and asking for the next position. When a list runs out, the chain moves on in the
 * fixed order motion, sleep, heart rate, ECG. Entries already flagged as uploaded are skipped, so
 * a later run only sends what is left.
 */
package com.caldenex.khxt.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.caldenex.base.net.okhttp.OkHttpManager;
import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.DateUtils;
import com.caldenex.base.crypto.RequestBuilder;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.HomeApplication;
import com.caldenex.khxt.bean.SleepBean;
import com.caldenex.khxt.bean.db.EcgDbBean;
import com.caldenex.khxt.bean.db.MotionInfo;
import com.caldenex.khxt.bean.db.PoHeartDbBean;
import com.caldenex.khxt.bean.db.SleepInfo;
import com.caldenex.khxt.bean.mine.UserInfoBean;
import com.caldenex.khxt.db.dao.EcgDao;
import com.caldenex.khxt.db.dao.MotionDao;
import com.caldenex.khxt.db.dao.PoHeartDao;
import com.caldenex.khxt.db.dao.SleepDao;
import com.caldenex.khxt.greendao.EcgDbBeanDao;
import com.caldenex.khxt.greendao.MotionInfoDao;
import com.caldenex.khxt.greendao.PoHeartDbBeanDao;
import com.caldenex.khxt.greendao.SleepInfoDao;
import com.caldenex.khxt.session.LogUtil;
import com.caldenex.khxt.session.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * The four lists and four handlers form one chain, with one upload method and one handler per kind
 * of data; the handlers re-enter the upload methods, so the lists must stay unchanged while a
 * chain is running.
 */
public class UploadDbService extends IntentService {
    /**
     * Handler's no-argument constructor binds to the looper of the thread that creates it; these
     * are built with the service, so replies are handled there and not on the IntentService worker
     * thread.
     */
    private MotionUploadHandler motionHandler= new MotionUploadHandler();

    private SleepUploadHandler sleepHandler = new SleepUploadHandler();

    private PoHeartUploadHandler poHeartHandler = new PoHeartUploadHandler();


    private EcgUploadHandler ecgHandler = new EcgUploadHandler();

    /**
     * Filled once per startUpload; the handlers look up entries by the position carried in
     * msg.arg1, so each list must keep its order between a request and its reply.
     */
    private List<MotionInfo> motionList;
    private List<SleepInfo> sleepList;
    private List<PoHeartDbBean> poHeartList;
    private List<EcgDbBean> ecgList;


    public UploadDbService() {
        super("upload");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) HomeApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        //SDK版本8.0及以上时创建NotificationChannel,优先级设为最高
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id passed here must match the one given to the Notification.Builder
            // below, or the foreground notification has no channel; below Android O no channel is
            // made and the service is not put in the foreground.
            notificationManager.createNotificationChannel
                    (new NotificationChannel("nyd001", this.getResources().getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_HIGH));
            //在此应用设置为常驻通知
            startForeground(3, new Notification.Builder(getApplicationContext(), "nyd001").build()); // not 1, the push notification's id
        }
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        // Delegating matters: IntentService's own handling queues the intent so that
        // onHandleIntent runs on its worker thread.
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Only starts the chain; whether later entries are sent depends on the handlers receiving
        // replies.
        startUpload();
    }


    public void startUpload(){
        MotionDao motionDao = new MotionDao();
        // Without a stored user there is no id to filter on, so nothing is queried or sent.
        UserInfoBean userInfo =PreferenceStore.getInstance(this).getUserInfo();
        if(userInfo==null){
            return;
        }

        // Rows are selected by the current user's id and by the 30-day window from
        // buildRecentFilter; all four lists are loaded before any request goes out.
        motionList = motionDao.queryByConditions(MotionInfoDao.Properties.UId.eq(userInfo.getUserId()), buildRecentFilter(MotionInfoDao.Properties.DateStr));

        SleepDao sleepDao = new SleepDao();
        sleepList = sleepDao.queryByConditions(SleepInfoDao.Properties.UId.eq(userInfo.getUserId()), buildRecentFilter(SleepInfoDao.Properties.DateStr));

        PoHeartDao poHeartDao = new PoHeartDao();
        poHeartList = poHeartDao.queryByConditions(PoHeartDbBeanDao.Properties.UId.eq(userInfo.getUserId()), buildRecentFilter(PoHeartDbBeanDao.Properties.DateStr));

        EcgDao ecgDao = new EcgDao();
        ecgList = ecgDao.queryByConditions(EcgDbBeanDao.Properties.UId.eq(userInfo.getUserId()), buildRecentFilter(EcgDbBeanDao.Properties.DateStr));

        // Starts at the first kind that has rows; later kinds are still reached because each
        // upload method hands off to the next kind when its list is empty or exhausted. If all
        // four lists are empty, nothing is sent.
        if(motionList!=null&&motionList.size()>0){
            uploadMotion(0);
        }else if(sleepList!=null&&sleepList.size()>0){
            uploadSleep(0);
        }else if(poHeartList!=null&&poHeartList.size()>0){
            uploadPoHeart(0);
        }else if(ecgList!=null&&ecgList.size()>0){
            uploadEcg(0);
        }

    }

    private void uploadMotion(int index){
        try{
            // End of list, empty list or null list all hand off to sleep, so the chain keeps going
            // even when there is no motion data.
            if(motionList==null||motionList.size()<=0||index>=motionList.size()) {
                uploadSleep(0);
                return;
            }
            MotionInfo info = motionList.get(index);
            // Already uploaded entries are skipped by recursion, one call frame per skipped entry.
            if(info.getIsUpload()){
                uploadMotion(index+1);
                return;
            }
            String data = info.getMotionJsonString();
            // Removes every bracket, so for example "[1,2,3]" is sent as "1,2,3".
            if (data.contains("[")) {
                data = data.replace("[", "").replace("]", "");
            }
            Map<String, Object> map = new HashMap<>();
            // The user id is read again from PreferenceStore for each entry instead of reusing
            // startUpload's copy.
            map.put("movement_userid", PreferenceStore.getInstance(this).getUserInfo().getUserId());
            map.put("movement_date", info.getMotionDate());
            map.put("movement_raw_data", data);
            // Calorie and distance are turned into strings with + "", while the step count is put
            // in as its raw value.
            map.put("movement_calorie", info.getMotionCalorie() + "");
            map.put("movement_distance", info.getMotionDiatance() + "");
            map.put("movement_steps", info.getMotionStep());
            map.put("movement_steps_target", PreferenceStore.getInstance(this).getStep());

            Map<String, Object> request = RequestBuilder.buildSignedRequest(map, this, null);
            // The list position is passed along with the request; MotionUploadHandler reads its
            // position from msg.arg1 to mark the right entry and pick the next one.
            OkHttpManager.getInstance().requestAndLog(101, ApiUrls.UPLOAD_MOTION, request, motionHandler, index);

        }catch (Exception e){
            // An exception means no request is sent and no reply comes back, so the remaining
            // entries and kinds are not reached in this run.
            Log.e( "上传运动数据异常",e.getMessage());

        }

    }

    private void uploadSleep(int index){
        try{
            // Same end-of-list handoff as motion, here to heart rate.
            if(sleepList==null||sleepList.size()<=0||index>=sleepList.size()){
                uploadPoHeart(0);
                return;
            }
            SleepInfo info = sleepList.get(index);
            if(info!=null&&info.getIsUpload()){
                uploadSleep(index+1);
                return;
            }
            Map<String,Object> map = new HashMap<>();
            map.put("sleep_userid",PreferenceStore.getInstance(this).getUserInfo().getUserId());
            map.put("sleep_date",info.getDate());
            map.put("sleep_total_minute",info.getSleep()+"");
            map.put("sleep_deep_minute",info.getDeep()+"");
            map.put("sleep_shallow_minute",info.getLight()+"");
            map.put("sleep_stayup_minute",info.getStayup()+"");
            map.put("sleep_wake_count",info.getWaking()+"");
            // A stored total of zero falls back to the preference value, read as hours:minutes;
            // for example "7:30" gives 7 * 60 + 30 = 450 minutes.
            int sleepTarget = info.getTotal();
            if (sleepTarget == 0) {
                String temp = PreferenceStore.getInstance(this).getSleep();
                String[] sleep = temp.split(":");
                sleepTarget = Integer.parseInt(sleep[0]) * 60 + Integer.valueOf(sleep[1]);
            }
            map.put("sleep_target", sleepTarget + "");
            map.put("sleep_percent", info.getCompRate() + "");

            // The stored JSON holds the sleep segments; a null or empty result sends empty time
            // and state strings.
            List<SleepBean> list = JSON.parseArray(info.getSleepDataJson(),SleepBean.class);
            StringBuilder sleepTime = new StringBuilder();
            StringBuilder sleepState = new StringBuilder();
            String sleepTimeStr = "";
            String sleepStateStr = "";

            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Each segment's length runs from its start to the next segment's start, and
                    // the last segment is measured to "08:00"; for example, starts 23:00 and 01:30
                    // give two values, 23:00 to 01:30 and 01:30 to 08:00.
                    if (i + 1 >= list.size()) {
                        if (list.get(i).getStartTime().contains(":")) {
                            sleepTime.append(DateUtils.getMinutesBetween(list.get(i).getStartTime(), "08:00") + ",");
                        } else {
                            sleepTime.append(list.get(i).getStartTime() + ",");
                        }
                    } else {
                        // A start time without a colon is taken as already being a number and is
                        // appended unchanged.
                        if (list.get(i).getStartTime().contains(":")) {
                            sleepTime.append(DateUtils.getMinutesBetween(list.get(i).getStartTime(), list.get(i + 1).getStartTime()) + ",");
                        } else {
                            sleepTime.append(list.get(i).getStartTime() + ",");
                        }
                    }
                    // The state list gets one value per segment, so it lines up position by
                    // position with the time list.
                    sleepState.append(list.get(i).getSleep_type() + ",");
                }

                // Both builders end with a comma, so one character is cut from each; for example
                // "120,45," becomes "120,45".
                if (sleepTime.toString().length() > 0) {
                    sleepTimeStr = sleepTime.substring(0, sleepTime.length() - 1);
                    sleepStateStr = sleepState.substring(0, sleepState.length() - 1);
                }
            }

            map.put("sleep_time_minute", sleepTimeStr);
            map.put("sleep_time_status", sleepStateStr);
            Log.i("上传睡眠",map.toString());

            Map<String, Object> request = RequestBuilder.buildSignedRequest(map, this, null);
            // The position goes out with the request, as for motion, so SleepUploadHandler can
            // mark this entry.
            OkHttpManager.getInstance().requestAndLog(101, ApiUrls.UPLOAD_SLEEP, request, sleepHandler, index);

        }catch (Exception e){
            Log.e("上传睡眠异常",e.getMessage());
        }
    }

    private void uploadPoHeart(int index){
        try{
            // When heart-rate entries run out, the chain moves to ECG, the last kind.
            if(poHeartList==null||poHeartList.size()<=0||index>=poHeartList.size()){
                uploadEcg(0);
                return;
            }
            PoHeartDbBean bean =poHeartList.get(index);
            if(bean.getIsUpload()){
                uploadPoHeart(index+1);
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("heart_rate_userid", PreferenceStore.getInstance(this).getUserInfo().getUserId());
            map.put("heart_rate_date", bean.getDate());
            map.put("heart_rate_raw_data", bean.getPoHeartData() + "");
            map.put("heart_rate_sleep_avg", bean.getPoHeartSleepAvg() + "");
            map.put("heart_rate_allday_max", bean.getPoHeartDayMax() + "");
            map.put("heart_rate_allday_min", bean.getPoHeartDayMin() + "");
            map.put("heart_rate_allday_avg", bean.getPoHeartDayAvg() + "");

            Map<String, Object> request = RequestBuilder.buildSignedRequest(map, this, null);
            // Sent with the position so PoHeartUploadHandler can mark this entry and continue from
            // it.
            OkHttpManager.getInstance().requestAndLog(101, ApiUrls.UPLOAD_HEART_RATE, request, poHeartHandler, index);

        }catch (Exception e){
            Log.e("上传心率异常",e.getMessage());

        }

    }

    private void uploadEcg(int index){
        try {
            // ECG is the last kind, so running out here ends the whole chain.
            if (ecgList == null || ecgList.size() <= 0 || index >= ecgList.size() ) {
                return;
            }
            EcgDbBean ecgBean = ecgList.get(index);
            if (ecgBean != null && ecgBean.isUpload()) {
                uploadEcg(index + 1);
                return;
            }

            // 3 is sent when the measurement is not marked successful; otherwise the value comes
            // from CommonUtils.classifyHeartRate applied to the recorded heart rate.
            int state = 3;
            if (ecgBean.isSuccess()) {
                state = CommonUtils.classifyHeartRate(ecgBean.getEcgBeanHR());
            }



            Map<String, Object> map = new HashMap<>();
            map.put("health_userid", PreferenceStore.getInstance(this).getUserInfo().getUserId());
            map.put("health_heart_rate", ecgBean.getEcgBeanHR());
            map.put("health_blood_pressure_high", ecgBean.getEcgBeanSBP());
            map.put("health_blood_pressure_low", ecgBean.getEcgBeanDBP() + "");
            map.put("health_hrv_status", state + "");
            map.put("health_ecg_raw_data", ecgBean.getEcgData());
            map.put("health_ppg_raw_data", ecgBean.getPpgData());
            map.put("health_score_total", ecgBean.getHealthHrvIndex() + "");
            map.put("health_score_fatigue", ecgBean.getHealthFatigueIndex() + "");
            map.put("health_score_mind", ecgBean.getHealthLoadIndex() + "");
            map.put("health_score_body", ecgBean.getHealthBodyIndex() + "");
            map.put("health_score_heart", ecgBean.getHealtHeartIndex() + "");
            map.put("health_date", ecgBean.getDate() + "");

            Map<String, Object> request = RequestBuilder.buildSignedRequest(map, this, null);
            // EcgUploadHandler continues from the position sent here.
            OkHttpManager.getInstance().requestAndLog(101, ApiUrls.UPLOAD_HEALTH, request, ecgHandler, index);
        }catch (Exception e){
            Log.e("上传心电异常",e.getMessage());
        }

    }


    private class MotionUploadHandler extends Handler {
        private int index;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Taken from the reply so that it names the list entry the request was sent for.
            index = msg.arg1;
            //上传运动成功
            if (msg.what == 1) {
                //returnCode
                int returnCode = msg.getData().getInt("returnCode");
                // Only returnCode 1 marks the entry as uploaded; a message with any other what
                // value is ignored, and no further upload is started from it.
                if (returnCode == 1) {
                    LogUtil.logError("tagcs", "上传运动数据成功");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String date = sdf.format(new Date());

                    // The entry is saved with isUpload set so later runs skip it, and then the
                    // next position or the next kind follows.
                    if (motionList != null) {
                        if (motionList.size() > index) {
                            MotionInfo info = motionList.get(index);
                            if (info != null) {
                                info.setIsUpload(true);
                                MotionDao dao = new MotionDao();
                                dao.update(info);
                            }
                        }
                        int next = index + 1;
                        if (next >= motionList.size()) {
                            uploadSleep(0);
                        }else{
                            uploadMotion(index+1);
                        }

                    }else {
                        // With no list, uploadMotion goes straight on to sleep.
                        uploadMotion(index+1);
                    }


                }else {
                    // A failed entry stays unmarked, so it is tried again on the next run, while
                    // this run moves on to the next position.
                    uploadMotion(index+1);
                }


            }
        }
    }


    private class SleepUploadHandler extends Handler {
        private int index;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            index = msg.arg1;
            //上传睡眠成功
            if (msg.what == 1) {
                //returnCode
                int returnCode = msg.getData().getInt("returnCode");
                // Same rule as motion: code 1 marks the entry, and other codes skip it without
                // marking it.
                if (returnCode == 1) {
                    LogUtil.logError("tagcs", "上传睡眠数据成功");


                    if (sleepList != null) {
                        if (sleepList.size() > index) {
                            SleepInfo info = sleepList.get(index);
                            if (info != null) {
                                info.setIsUpload(true);
                                SleepDao dao = new SleepDao();
                                dao.update(info);
                            }
                        }
                        int next = index + 1;
                        // Past the last sleep entry, the chain continues with heart rate from
                        // position 0.
                        if (next >= sleepList.size()) {
                            uploadPoHeart(0);
                        } else {
                            uploadSleep(index + 1);
                        }

                    } else {
                        uploadSleep(index + 1);
                    }


                } else {
                    uploadSleep(index + 1);
                }


            }
        }
    }

    private class PoHeartUploadHandler extends Handler {
        private int index;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            index = msg.arg1;
            if (msg.what == 1) {
                int returnCode = msg.getData().getInt("returnCode");
                // Code 1 saves the entry as uploaded; any other code leaves it for a later run and
                // moves on.
                if (returnCode == 1) {
                    LogUtil.logError("tagcs", "上传整点心率成功");
                    if (poHeartList != null) {
                        if (poHeartList.size() > index) {
                            PoHeartDbBean bean = poHeartList.get(index);
                            if (bean != null) {
                                bean.setIsUpload(true);
                                PoHeartDao dao = new PoHeartDao();
                                dao.update(bean);
                            }
                        }
                        int next = index + 1;
                        // The last heart-rate reply starts the ECG uploads.
                        if (next >= poHeartList.size()) {
                            uploadEcg(0);
                        } else {
                            uploadPoHeart(index + 1);
                        }

                    } else {
                        uploadPoHeart(index + 1);
                    }

                } else {
                    uploadPoHeart(index + 1);
                }
            }
        }
    }

    private class EcgUploadHandler extends Handler{
        private int index;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            index = msg.arg1;
            if (msg.what == 1) {
                int code = msg.getData().getInt("returnCode");
                // For ECG, both code 1 and code 3 count as uploaded.
                if (code == 1 || code == 3) {
                    LogUtil.logError("tagcs", "上传ECG成功");
                    // The next ECG entry is only requested inside this branch, so any other code
                    // or message ends the chain at this entry.
                    if (ecgList != null && ecgList.size() > index) {
                        EcgDbBean bean = ecgList.get(index);
                        if (bean != null) {
                            bean.setUpload(true);
                            EcgDao dao = new EcgDao();
                            dao.update(bean);
                        }
                        uploadEcg(index+1);
                    }

                }
            }
        }
    }

//查询最近更新的数据
private WhereCondition buildRecentFilter(Property property) {
    // The recent window starts 30 days before the current time.
    long startTime = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000;
    // 30L * 24 * 60 * 60 * 1000 is 2,592,000,000 ms; the L keeps it a long, because that value
    // does not fit in an int. gt is strict, so a row stamped exactly at startTime is left out, and
    // the DateStr column must hold epoch milliseconds for the comparison to mean 30 days.
    return property.gt(startTime);
}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification shown by startForeground in onCreate.
        stopForeground(true);
    }



}
