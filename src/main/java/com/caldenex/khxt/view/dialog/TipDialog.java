/*
 * Centered confirmation dialog with a title, a message and up to two buttons, configured by
 * chained setters that each return the dialog. The constructor sizes the window from the screen
 * width and, when the host is a BaseActivity, its font scale. It then binds the views and forwards
 * button clicks. Any text left empty or null hides its view, so a caller can show one button or
 * none.
 */
package com.caldenex.khxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.ScreenUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;

public class TipDialog extends Dialog {


    private TextView titleView;
    private TextView contentView;
    private TextView trueButton;
    private TextView falseButton;

    private View.OnClickListener trueListener;
    private View.OnClickListener falseListener;

    /**
     * Width multiplier. It stays 1 unless the host context is a BaseActivity.
     */
    private float scale = 1f;

    public TipDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_tip);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        int screenWidtForDrawer = ScreenUtils.getScreenWidth(context);
        if (context instanceof BaseActivity) {
            scale = ((BaseActivity) context).getFontScale();
            // Clamped at 1, so a small font never makes the dialog narrower than 66% of the screen
            // width.
            if(scale<1){
                scale = 1f;
            }
        }
        // Integer division runs before the float multiply. A width of 1080 gives 1080*66/100 =
        // 712, then 712*1.2 = 854.4, and adding 0.5 before the cast rounds to 854.
        lp.width = (int) (screenWidtForDrawer * 66 / 100 * scale + 0.5f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        bindViews();
        bindListeners();
    }

    private void bindViews(){
        titleView = (TextView) findViewById(R.id.tip_title);
        contentView = (TextView) findViewById(R.id.tip_content);
        trueButton = (TextView) findViewById(R.id.tip_true);
        falseButton = (TextView) findViewById(R.id.tip_false);
    }

    private void bindListeners(){
        // The confirm button does not dismiss the dialog. Its listener must close it if needed,
        // and with no listener a click does nothing.
        trueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(trueListener != null){
                    trueListener.onClick(v);
                }
            }
        });
        falseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button dismisses first, then runs its optional listener.
                dismiss();
                if(falseListener != null){
                    falseListener.onClick(v);
                }
            }
        });
    }

    public TipDialog setTitle(String title){
        if(CommonUtils.isEmptyOrNull(title)){
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        return this;
    }

    public TipDialog setContent(String content){
        if(CommonUtils.isEmptyOrNull(content)){
            contentView.setVisibility(View.GONE);
        }else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
        return this;
    }

    public TipDialog setTrueButton(String title,View.OnClickListener listener){
        // The listener is stored even when the title is empty and the button is hidden.
        trueListener = listener;
        if(CommonUtils.isEmptyOrNull(title)){
            trueButton.setVisibility(View.GONE);
        }else {
            trueButton.setVisibility(View.VISIBLE);
            trueButton.setText(title);
        }
        return this;
    }

    public TipDialog setFalseButton(String title,View.OnClickListener listener){
        falseListener = listener;
        if(CommonUtils.isEmptyOrNull(title)){
            falseButton.setVisibility(View.GONE);
        }else {
            falseButton.setText(title);
            falseButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

}
