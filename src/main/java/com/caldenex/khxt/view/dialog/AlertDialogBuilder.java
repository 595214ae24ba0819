/*
 * Builds a general message dialog through a fluent chain of calls. The constructor captures the
 * default display, and build() inflates the layout, hides the title, message, both buttons and the
 * divider, and sizes the panel from the screen width. The setters fill in text and listeners and
 * record which parts were set. show() runs refreshViews, which uses those records to choose the
 * visible views and button backgrounds, and then shows the dialog. build() must be called before
 * any setter or show(), because they all use the views and the dialog it creates.
 */
package com.caldenex.khxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.khxt.R;

/**
 * description: 通用消息对话框。
 */
public class AlertDialogBuilder {

    private Context context;
    private Dialog dialog;
    private LinearLayout container;
    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private ImageView dividerLine;
    private Display display;
    /**
     * These flags are set only by the matching setters and read only by refreshViews. Nothing
     * resets them, so a builder shown twice keeps its earlier choices.
     */
    private boolean hasTitle = false;
    private boolean hasMessage = false;
    private boolean hasPositive = false;
    private boolean hasNegative = false;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display is kept so that build() can size the panel from the screen width.
        display = windowManager.getDefaultDisplay();
    }

    public AlertDialogBuilder build() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        container = view.findViewById(R.id.lLayout_bg);
        titleView = view.findViewById(R.id.txt_title);
        // Every part starts hidden, so only the parts chosen in refreshViews appear.
        titleView.setVisibility(View.GONE);
        messageView = view.findViewById(R.id.txt_msg);
        messageView.setVisibility(View.GONE);
        negativeButton = view.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);
        positiveButton = view.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);
        dividerLine = view.findViewById(R.id.img_line);
        dividerLine.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // The width is 85% of the display width, truncated. For example, a 1080 px wide display
        // gives 1080 * 0.85 = 918.0, so the panel is 918 px wide. The height wraps the content.
        container.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85),
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        return this;
    }

    public AlertDialogBuilder setTitle(String title) {
        hasTitle = true;
        // An empty string is replaced by the placeholder "标题". Any other value, null included, is
        // passed to setText as given.
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        hasMessage = true;
        if ("".equals(message)) {
            messageView.setText("内容");
        } else {
            messageView.setText(message);
        }
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        // This delegates to the dialog, so build() must already have run.
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * 设置确定按钮。
     *
     * @param text         按钮上显示的文字。
     * @param color        文字颜色。
     * @param clickListener 确认按钮的点击事件回调。
     *
     * @return AlertDialogBuilder对象。
     */
    public AlertDialogBuilder setPositiveButton(String text, int color,
                                                final View.OnClickListener clickListener) {
        hasPositive = true;
        if ("".equals(text)) {
            positiveButton.setText("确定");
        } else {
            positiveButton.setText(text);
        }
        // A color of 0 keeps the text color from the layout.
        if (color != 0) {
            positiveButton.setTextColor(color);
        }
        // The wrapper runs the caller's listener first and then dismisses, so the callback runs
        // while the dialog is still open.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, int color,
                                                final View.OnClickListener listener) {
        hasNegative = true;
        if ("".equals(text)) {
            negativeButton.setText("取消");
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        // In this overload a nonzero color also makes the text bold. The two-argument overload
        // below keeps both the color and the typeface from the layout.
        if (color != 0) {
            negativeButton.setTextColor(color);
            negativeButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, final View.OnClickListener listener) {
        hasNegative = true;
        if ("".equals(text)) {
            negativeButton.setText("取消");
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    /**
     * Any exception thrown while dismissing is swallowed, so it never reaches the click handler
     * that called this.
     */
    private void dismiss() {
        try {
            dialog.dismiss();
        } catch (Exception ignore) {

        }
    }

    private void refreshViews() {
        // With neither a title nor a message set, the title shows the fallback "提示".
        if (!hasTitle && !hasMessage) {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }
        // If no button was set, the positive button shows "确定" and only dismisses, so the dialog
        // still has a way to close. Its background is the single-button selector.
        if (!hasPositive && !hasNegative) {
            positiveButton.setText("确定");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // The four combinations of positive and negative are each matched by exactly one branch.
        // With both buttons, the left and right selectors apply and the divider between them
        // shows. With a single button, the single selector applies.
        if (hasPositive && hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_left_selector);
            dividerLine.setVisibility(View.VISIBLE);
        }
        if (hasPositive && !hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        if (!hasPositive && hasNegative) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public void show() {
        // refreshViews must run before the dialog is shown, or the views stay hidden as build()
        // left them. Any exception from show() is ignored.
        refreshViews();
        try {
            dialog.show();
        } catch (Exception ignored) {

        }
    }

}
