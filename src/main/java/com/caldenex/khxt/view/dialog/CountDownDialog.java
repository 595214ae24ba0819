package com.caldenex.khxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.base.util.ScreenUtils;
import com.caldenex.khxt.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器自动隐藏对话框
 */
public class CountDownDialog extends Dialog {

    /**
     * Shows 3, 2, 1 and then closes itself.
     */
    private TextView countText;
    private Timer timer ;
    private CountDownTask task ;
    private int countdown = 3;
    public DismissCallback dismissCallback ;

    public CountDownDialog(@NonNull Context context){
        super(context, R.style.MyDialog);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_timer_dialog,null);
        countText = (TextView) view.findViewById(R.id.timerTv);
        // Square view, a third of the screen width, e.g. 1080px gives 360px.
        int size = ScreenUtils.getScreenWidth(context)/3;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size,size);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // dismissCallback must be set before any dismiss, because it is called without a null
        // check.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissCallback.onDismissed();
            }
        });
        timer = new Timer();
        task = new CountDownTask();
        if(task == null) {
            task = new CountDownTask();
        }
        countText.setText("" + countdown);
    }

    /**
     * TimerTask runs on a background thread. This handler brings each tick onto the thread that
     * built the dialog, so the views are touched only there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                // At zero dismiss() cancels and nulls the Timer, so the next show() builds a fresh
                // Timer and task and resets countdown to 3. A cancelled Timer cannot schedule
                // again.
                if(countdown == 0){
                    dismiss();
                }else {
                    countText.setText(countdown+"");
                }
            }
        }
    };

    /**
     * Stops the countdown however the dialog closes, also when a caller has replaced the dismiss
     * listener.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if(task != null){
            task.cancel();
            task = null;
        }
    }

    @Override
    public void show() {
        super.show();
        // The Timer is null only after a finished or dismissed countdown. The first show uses the Timer and
        // task made in initView.
        if(timer == null) {
            timer  = new Timer();
            task = new CountDownTask();
            if(task == null) {
                task = new CountDownTask();
            }
            countdown = 3;
        }
        countText.setText(countdown+"");
        // The first tick comes after one second, then one per second, so 3, 2 and 1 each show for
        // about a second.
        timer.schedule(task, 1000, 1000);
    }

    class CountDownTask extends TimerTask{

        @Override
        public void run() {
            // Decremented on the timer thread and read on the main thread.
            countdown--;
            handler.sendEmptyMessage(1);
        }
    }

    public interface DismissCallback{
        void onDismissed();
    }

}
