/*
 * Shows a privacy notice that cannot be canceled with the back key, and whose text contains two
 * tappable links. The constructor sets the layout, centers the window, and computes the width from
 * the screen width and the activity's font scale. It then builds the linked text and wires the
 * buttons. The setters choose button text and listeners, and hide a button when its text is empty
 * or null. setListener supplies the SecurityActionListener that the two links call. Because that
 * listener is read when a link is tapped, setListener may be called after construction.
 */
package com.caldenex.khxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.ScreenUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.privacy.SecurityActionListener;
import com.caldenex.khxt.base.BaseActivity;

public class PrivacyTipDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    /**
     * The listener is read by the link spans at click time and may be null.
     */
    SecurityActionListener listener;
    /**
     * The scale stays 1 unless an activity of the base type supplies a larger one.
     */
    private float fontScale = 1f;

    public PrivacyTipDialog(@NonNull Context context) {

        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_tip);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Only contexts of the base activity type supply a font scale. A value below 1 is raised
        // to 1, so the dialog is never narrower than 90% of the screen.
        if (context instanceof BaseActivity) {
            fontScale = ((BaseActivity) context).getFontScale();
            if (fontScale < 1) {
                fontScale = 1f;
            }
        }
        // The integer product and division happen before the scale is applied. For example, a
        // width of 1080 with scale 1.2 gives 1080 * 90 / 100 = 972, then 972 * 1.2 + 0.5 = 1166.9,
        // which truncates to 1166.
        int dialogWidth = (int) (screenWidth * 90 / 100 * fontScale + 0.5f);
        lp.width = dialogWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // The back key does not close this dialog. The cancel button dismisses it, but the confirm
        // button does not, so a confirm listener has to close the dialog itself if it should
        // close.
        setCancelable(false);
        // setupContent must run first, because it looks up the views that bindButtons attaches to.
        setupContent();
        bindButtons();
    }

    private void setupContent() {
        titleView = findViewById(R.id.tip_title);
        contentView = findViewById(R.id.tip_content);
        confirmView = findViewById(R.id.tip_true);
        cancelView = findViewById(R.id.tip_false);
        String content = "请您务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向您提供数据、推送等服务，我们需要收集您的设备信息、操作日志等个人信息。 您可阅读《用户使用服务协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。";
        String deal = "《用户使用服务协议》";
        int startIndex = 0;
        // indexOf finds the first occurrence. Each bracketed title appears once in the text, so
        // each span covers that title, brackets included.
        int dealIndex = content.indexOf(deal, startIndex);
        String policy = "《隐私政策》";
        int policyIndex = content.indexOf(policy, startIndex);
        SpannableString spannableString = new SpannableString(content);
        // 下文为超链接
        ClickableSpan dealSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.red));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onCancel();
                }

            }
        };
        spannableString.setSpan(dealSpan, dealIndex, dealIndex + deal.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan policySpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.red));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        };
        spannableString.setSpan(policySpan, policyIndex, policyIndex + policy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // 文字超链接展示
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setText(spannableString);
    }

    private void bindButtons() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming does not dismiss. Whether the dialog closes is left to the caller's
                // listener.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Canceling dismisses first and then notifies the optional listener.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
    }

    public PrivacyTipDialog setTitle(String title) {
        // An empty or null title hides the title view. Any other text shows it.
        if (CommonUtils.isEmptyOrNull(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        return this;
    }


    public PrivacyTipDialog setConfirmButton(String text, View.OnClickListener listener) {
        // The listener is stored even when the button is hidden for lack of text.
        confirmListener = listener;
        if (CommonUtils.isEmptyOrNull(text)) {
            confirmView.setVisibility(View.GONE);
        } else {
            confirmView.setVisibility(View.VISIBLE);
            confirmView.setText(text);
        }
        return this;
    }

    public PrivacyTipDialog setCancelButton(String text, View.OnClickListener listener) {
        cancelListener = listener;
        if (CommonUtils.isEmptyOrNull(text)) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setText(text);
            cancelView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public void setListener(SecurityActionListener listener) {
        this.listener = listener;
    }
}
