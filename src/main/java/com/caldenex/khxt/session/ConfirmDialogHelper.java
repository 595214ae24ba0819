/*
 * Shows a single-button confirmation dialog that the user can close only through its button.
 */
package com.caldenex.khxt.session;

import android.content.Context;
import android.view.View;

import com.caldenex.khxt.R;
import com.caldenex.khxt.view.dialog.AlertDialogBuilder;

/**
 * 确认对话框帮助类
 */
public class ConfirmDialogHelper {
    private static Context appContext;
    private static ConfirmDialogHelper instance;

    /**
     * There is one shared instance, but the context is replaced on every call. The dialog
     * therefore appears on whichever context was passed last, so pass the one that should host it.
     */
    public static ConfirmDialogHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConfirmDialogHelper();
        }
        appContext = context;
        return instance;
    }


    /**
     * Back presses and outside taps are disabled. A null listener is replaced with an empty one,
     * so the builder is never given null.
     */
    public void showConfirmDialog(String title, String msg, String buttonText, View.OnClickListener listener) {
        new AlertDialogBuilder(appContext)
                .build()
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(buttonText, appContext.getResources().getColor(R.color.green_base), (null == listener) ?
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }
                        : listener)
                .show();
    }

}
