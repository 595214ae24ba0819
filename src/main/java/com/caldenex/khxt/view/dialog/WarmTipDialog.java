/*
 * Shows a fixed tip dialog with a confirm text and a cancel text. build() inflates the layout,
 * adds 20 px of bottom padding and sizes the panel to 85% of the screen width. setCancelListener
 * makes cancel run the caller's listener and then dismiss. dismissOnConfirm makes confirm simply
 * close the dialog. Every setter and show() uses the dialog and views from build(), so build()
 * must come first.
 */
package com.caldenex.khxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.khxt.R;

/**
 * description: 温馨提示对话框。
 */
public class WarmTipDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout container;
    private TextView confirmView;
    private TextView cancelView;
    private Display display;

    public WarmTipDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public WarmTipDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_blood_warmtip, null);
        confirmView = view.findViewById(R.id.caliEurseTv);
        cancelView = view.findViewById(R.id.caliCancleTv);

        container = view.findViewById(R.id.lLayout_bg);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Only the bottom gets padding, 20 px.
        view.setPadding(0, 0, 0, 20);
        dialog.setContentView(view);

        container.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85),
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        return this;
    }

    public WarmTipDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public WarmTipDialog setCancelListener(final View.OnClickListener listener) {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before the dialog is dismissed.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Confirm has no caller callback. Unless this method is called, no click listener is set on
     * the confirm view here.
     */
    public WarmTipDialog dismissOnConfirm() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

}
