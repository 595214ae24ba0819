package com.caldenex.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * 加载中对话框：居中的圆形进度条
 */
public class LoadingDialog extends Dialog {

    /**
     * 显示后自动关闭的毫秒数，0 表示不自动关闭
     */
    private int timeout;

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
        setCanceledOnTouchOutside(false);
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public void show() {
        super.show();
        if (timeout > 0) {
            getWindow().getDecorView().removeCallbacks(dismissTask);
            getWindow().getDecorView().postDelayed(dismissTask, timeout);
        }
    }
}
