/*
 * Shows short text messages as Toasts. showToast inflates the toast_tips layout, puts the message
 * into its text view and shows a new short Toast each call. showMessage hands the text to
 * ToastUtil instead.
 */
package com.caldenex.base.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caldenex.base.R;

/**
 * 自定义Toast工具类
 */
public class ToastUtils {

    private static Toast toast;
    private static long lastShowTime = 0L;
    private static long lastTipTime = 0L;

    /**
     * Toast提示
     *
     * @param context
     * @param message
     */
    public static void showToast(Context context, String message) {
        // null, "" and the text "null" show nothing.
        if (CommonUtils.isEmptyOrNull(message)) return;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast_tips, null);

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);

        // This local Toast is separate from the static field, so each call builds and shows its
        // own Toast.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public static void showMessage(Context context, String contentText) {
        // Calls ToastUtil, a different class from this one.
        ToastUtil.showToast(context, contentText);
    }
}
