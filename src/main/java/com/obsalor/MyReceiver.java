/*
 * Handles broadcasts that carry custom push messages. When the action matches, it reads the
 * message text and a JSON extras string and shows a notification. The "type" in the extras chooses
 * the screen the notification opens and its title. Type 8 only updates the stored home group
 * status and shows nothing. Before posting, it flags unread messages in the preference store and
 * posts a MessageEvent. On Android O and later it uses a channel and a single target intent; on
 * older versions it launches the main screen and then the chosen screen as a stack.
 */
package com.obsalor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.MainActivity;
import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.bracelet.CaliHeartActivity;
import com.caldenex.khxt.activity.bracelet.sleep.SleepAnalysisActivity;
import com.caldenex.khxt.activity.login.LoginActivity;
import com.caldenex.khxt.activity.mine.MessageListActivity;
import com.caldenex.khxt.activity.mine.RepeateMessageActivity;
import com.caldenex.khxt.activity.mine.braceletmanage.BraceletManageActivity;
import com.caldenex.khxt.bean.MessageEvent;
import com.caldenex.khxt.bean.mine.UserInfoBean;
import com.caldenex.khxt.session.AppConfig;
import com.caldenex.khxt.session.PreferenceStore;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

// 自定义接收
public class MyReceiver extends BroadcastReceiver {

    /**
     * Set on every onReceive call; the toasts and preference lookups in showNotification and
     * isProfileComplete read it.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.mContext = context;
        Bundle bundle = intent.getExtras();
        // Broadcasts with any other action are ignored.
        if("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())){
            showNotification(context, bundle);
        }
    }

    /*
     * 根据自定义消息的类型选择点击通知后跳转的界面，并显示通知
     */
    private void showNotification(Context context, Bundle bundle) {
        Intent intentMainActivity = new Intent(context, MainActivity.class);
        String message = bundle.getString("cn.jpush.android.MESSAGE");//message,通知的内容
        String extras = bundle.getString("cn.jpush.android.EXTRA");//extras,通知中可能包含的额外参数
        // The target starts as the main activity, so types with no case here (for example 1, 2 or
        // 6) open the main screen with the default title "标题".
        Intent intentSubActivity = intentMainActivity;
        String title = "标题";
        try {
            // If extras is null, is not JSON or has no "type", the catch block logs the exception
            // and no notification is shown.
            JSONObject jsonObject = new JSONObject(extras);
            int type = jsonObject.getInt("type");
            switch (type) {
                case 0: // 系统消息
                    // 跳转至系统消息界面
                    intentSubActivity = new Intent(context, MessageListActivity.class);
                    title = "系统消息";
                    break;

                case 3: // 手环连接消息
                    // When no bracelet is connected, a toast appears, the target stays the main
                    // activity, and the title is still set.
                    if (!com.caldenex.khxt.bracelet.BraceletManager.getInstance().isBleConnected()) {
                        ToastUtils.showMessage(mContext, "未连接手环");
                    }else {
                        intentSubActivity = new Intent(context, BraceletManageActivity.class);
                    }
                    title = "手环管理";
                    break;

                case 4: // 手环测量消息
                    Map<String, String> deviceParams = PreferenceStore.getInstance(mContext).getHeartParams();
                    // Integer.valueOf throws on a missing or non-numeric stored value, which ends
                    // processing in the catch block. These values are read before any check runs.
                    int nums = Integer.valueOf(deviceParams.get("heartNums"));
                    int maxblo = Integer.valueOf(deviceParams.get("maxblo"));
                    int minblo = Integer.valueOf(deviceParams.get("minblo"));
                    // Checks run in order: profile, then connection, then calibration. For
                    // example, with a connected bracelet and heartNums, maxblo and minblo all 0,
                    // the calibration toast is shown and the main screen opens.
                    if (!isProfileComplete()) {
                        ToastUtils.showMessage(mContext, "请完善个人信息");
                    } else if (com.caldenex.khxt.bracelet.BraceletManager.getInstance().isBleConnected()) {
                        if (nums == 0 && maxblo == 0 && minblo == 0) {
                            ToastUtils.showMessage(mContext, "请先进行测量校准");
                        } else {
                            // Calibration mode is turned off before the measurement screen opens
                            // in one-tap mode.
                            AppConfig.calibrationMode = false;
                            intentSubActivity = new Intent(context, CaliHeartActivity.class);
                            intentSubActivity.putExtra("title", "一键测量");
                        }
                    } else {
                        ToastUtils.showMessage(mContext, "请连接手环");
                    }
                    title = "手环管理";
                    break;

                case 5: // 睡眠分析
                    intentSubActivity = new Intent(context, SleepAnalysisActivity.class);
                    title = "睡眠分析";
                    break;

                case 7: // 反馈消息
                    intentSubActivity = new Intent(context, RepeateMessageActivity.class);
                    title = "反馈消息";
                    break;

                case 8: // 家庭群组
                    // The "status" key is required; if it is missing, the catch block is reached.
                    int status = jsonObject.getInt("status");
                    UserInfoBean userInfo = PreferenceStore.getInstance(mContext).getUserInfo();
                    userInfo.setHome_group_status(status);
                    PreferenceStore.getInstance(mContext).saveUserInfo(userInfo);
                    // Returning here skips the unread flag, the event and the notification.
                    return;// 直接return不用下面的展示
            }
            // Reached for every type except 8, provided nothing threw earlier.
            PreferenceStore.getInstance(context).saveUnreadMsg(true); // 有新的未读信息
            EventBus.getDefault().post(new MessageEvent()); // 发送Eventbus出去

            // Replaces whichever target was chosen above, including the type-specific screens.
            if (!PreferenceStore.getInstance(context).hasCredentials()) { // 没有登录的时候跳转到登录界面
                intentSubActivity = new Intent(context, LoginActivity.class);
            }

            // Only the pre-O branch uses this array. For type 5 the stack is main, then sleep
            // analysis, so pressing back returns to the main screen.
            Intent[] intents = new Intent[2];
            intents[0] = intentMainActivity;
            if (intentSubActivity != null) intents[1] = intentSubActivity;
            /*
             * Android 8.0之后，必须要有一个通知渠道
             * ChannelName  通知渠道名 这里设置为通知
             */
            String CHANNEL_ONE_ID = "com.caldenex.khxt";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later only the chosen target is wrapped, so the main activity is not
                // placed beneath it.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentSubActivity, 0);
                NotificationChannel channel_one = new NotificationChannel(CHANNEL_ONE_ID, "通知", NotificationManager.IMPORTANCE_HIGH);
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                //创建通知渠道
                manager.createNotificationChannel(channel_one);
                }
            Notification.Builder builder = new Notification.Builder(context, CHANNEL_ONE_ID);
                builder.setContentText(message)
                       .setSmallIcon(R.drawable.app_logo28)
                       .setContentTitle("cn.jpush.android.TITLE");
                builder.setDefaults(Notification.DEFAULT_ALL);
                builder.setContentTitle(title); // 标题加入到消息里面了
                builder.setContentIntent(pendingIntent);
                builder.setWhen(System.currentTimeMillis());
                builder.setAutoCancel(true);
                builder.setPriority(Notification.PRIORITY_DEFAULT);  //设置该通知优先级
            Notification notification = builder.build();
                // Assignment replaces every flag the builder set with FLAG_AUTO_CANCEL alone.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                // The fixed id 1 makes each new message replace the previous notification instead
                // of adding another.
                manager.notify(1, notification);
            // Records the type of the most recently posted message.
            AppConfig.pushedMessageType=type;
            } else {
                // With request code 0 and FLAG_UPDATE_CURRENT, an existing pending intent is
                // reused and its extras are updated to this message's intents.
                PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationManagerCompat mNotifyMgr = NotificationManagerCompat.from(context);
                NotificationCompat.Builder builder;
                builder = new NotificationCompat.Builder(context);
                builder.setContentText(message)
                        .setSmallIcon(com.caldenex.base.R.drawable.app_logo)
                        .setContentTitle("cn.jpush.android.TITLE");
                builder.setDefaults(Notification.DEFAULT_ALL);
                builder.setContentTitle(title); // 标题加入到消息里面了
                builder.setPriority(Notification.PRIORITY_DEFAULT);  //设置该通知优先级
                builder.setContentIntent(pendingIntent);
                builder.setWhen(System.currentTimeMillis());
                builder.setAutoCancel(true);
                // Replaces the earlier DEFAULT_ALL; the defaults field set after build then
                // overrides this again, leaving sound only.
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
                Notification notification = builder.build();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.defaults= Notification.DEFAULT_SOUND;
                mNotifyMgr.notify(1, notification);
                AppConfig.pushedMessageType=type;
            }


        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 用户基本信息是否完整
     */
    private boolean isProfileComplete() {
        // Returns false when no user is stored or when the height or weight is 0. For example,
        // height 170 with weight 0 gives false.
        UserInfoBean userBean = PreferenceStore.getInstance(mContext).getUserInfo();
        return userBean != null
                && !(userBean.getUser_height() == 0 || userBean.getUser_weight() == 0 );
    }

}
