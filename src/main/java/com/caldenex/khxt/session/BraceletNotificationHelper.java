/*
 * Uses ZhBraceletUtils to check whether notification access is granted. When access is not
 * granted, the code either opens the access settings at once or first asks the user through a
 * dialog.
 */
package com.caldenex.khxt.session;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melrenia.zhbraceletsdk.ZhBraceletUtils;

public class BraceletNotificationHelper {

    /**
     * Returns true only when access is already on. Otherwise it opens the settings screen and
     * returns false at once, so the caller learns nothing about what the user chooses and must
     * check again later.
     */
    public static boolean checkNotificationAccess(Context mContext) {
        if (ZhBraceletUtils.isEnabled(mContext)) {
            return true;
        } else {
            ZhBraceletUtils.openNotificationAccess(mContext);
        }
        return false;
    }

    /**
     * 未开启通知权限时弹窗提示，可跳转到设置页开启
     */
    public static void showNotificationAccessDialog(final Context context, final NotificationDialogCallback notificationDialogCallback) {
        if (!ZhBraceletUtils.isEnabled(context)) {
            // Any exception while building or showing the dialog is swallowed, and then nothing
            // appears and the callback is not called.
            try {
                new AlertDialog.Builder(context).setMessage("需要允许通知权限才能使用“来电、短信、QQ、微信”的提醒，" + "否则将无法收到提醒")
                        .setPositiveButton("跳转设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ZhBraceletUtils.openNotificationAccess(context);
                            }
                        }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback may be null. The dialog cannot be cancelled and the
                        // settings button does not notify the callback, so this close button is
                        // the only way onCancelled is reached.
                        if (notificationDialogCallback != null) {
                            notificationDialogCallback.onCancelled();
                        }
                    }
                }).setCancelable(false).show();
            } catch (Exception e) {
            }
        }

    }


    public interface NotificationDialogCallback {

        void onCancelled();
    }
}
