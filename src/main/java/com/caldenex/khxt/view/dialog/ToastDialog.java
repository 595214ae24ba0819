/*
 * Dialog that shows queued messages one after another, then clears the queue. Messages are added
 * with addMessage before show. Each show displays the message at index and posts hideTask, whose
 * dismiss advances index and shows again until the list runs out. Touch and back cannot cancel it,
 * and exceptions in show and dismiss are caught and ignored.
 */
package com.caldenex.khxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.caldenex.khxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 *可显示多条消息的Dialog
 */
public class ToastDialog extends Dialog {

    private List<String> messages = new ArrayList<>();
    private int index = 0;
    private TextView textView;
    /**
     * Milliseconds the first message stays up. Every later message uses gapDuration, so three
     * messages show for 5 s, 2 s and 2 s.
     */
    private int showDuration = 5000;
    private int gapDuration = 2000;
    private Handler handler = new Handler();
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (ToastDialog.this != null && ToastDialog.this.isShowing()) {
                ToastDialog.this.dismiss();
            }
        }
    };

    public void addMessage(String message) {
        messages.add(message);
    }

    public ToastDialog(@NonNull Context context,int theme) {
        super(context,theme);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toast_layout);
        textView = (TextView) findViewById(R.id.text);
    }

    @Override
    public void show() {
        try {
            super.show();
            // textView is set in onCreate, which Dialog runs inside the first super.show(), so it
            // is normally available here.
            if (textView != null) {
                if (index < messages.size())
                    textView.setText(messages.get(index));
            }
            if (handler != null && hideTask != null) {
                if (index == 0)
                    handler.postDelayed(hideTask, showDuration);
                else
                    handler.postDelayed(hideTask, gapDuration);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // Advancing before the check lets each hideTask step through the queue. After the last
            // message, the list and index reset and any pending hideTask is removed.
            index++;
            if (index < messages.size()) {
                show();
            } else {
                if (handler != null && hideTask != null) {
                    messages.clear();
                    index = 0;
                    handler.removeCallbacks(hideTask);
                }
            }
        } catch (Exception e) {

        }
    }
}
