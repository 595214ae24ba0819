/*
 * Collects a systolic and a diastolic blood pressure reading in a dialog. build() inflates the
 * layout, finds the two input fields and the confirm and cancel views, pads the root by 20 px and
 * sizes the panel to 85% of the screen width. setSubmitListener attaches validation to the confirm
 * view. The caller's listener is called, and the dialog dismissed, only when both readings pass.
 * setCancelListener runs the caller's listener and then dismisses. build() must precede the
 * setters and show().
 */
package com.caldenex.khxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.base.util.CommonUtils;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.R;

/**
 * 血压测量输入对话框。
 */
public class PressureInputDialog {

    /**
     * 上下文对象。
     */
    private Context context;

    /**
     * 窗口对象。
     */
    private Dialog dialog;

    /**
     * 显示部件。
     */
    private Display display;

    /**
     * 容器布局。
     */
    private LinearLayout container;

    /**
     * 确认按钮。
     */
    private TextView confirmView;

    /**
     * 取消按钮。
     */
    private TextView cancelView;

    /**
     * 收缩压输入框。
     */
    private EditText systolicEdit;

    /**
     * 舒张压输入框。
     */
    private EditText diastolicEdit;

    /**
     * 未使用的标志位。
     */
    private boolean hasContent = false;

    /**
     * 未使用的标志位。
     */
    private boolean hasPrompt = false;

    /**
     * 标志位 - 已设置提交监听。
     */
    private boolean hasSubmitListener = false;

    /**
     * 标志位 - 已设置取消监听。
     */
    private boolean hasCancelListener = false;

    /**
     * 构造函数。
     *
     * @param context  上下文对象。
     */
    public PressureInputDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * 组装窗口视图。
     *
     * @return 对话框本身。
     */
    public PressureInputDialog build() {
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_result_view, null);
        systolicEdit = view.findViewById(R.id.ssyEdit);
        diastolicEdit = view.findViewById(R.id.szyEdit);
        confirmView = view.findViewById(R.id.caliEurseTv);
        cancelView = view.findViewById(R.id.caliCancleTv);

        container = view.findViewById(R.id.lLayout_bg);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // The padding is set in pixels on the root view before it becomes the dialog's content.
        view.setPadding(20, 20, 20, 20);
        dialog.setContentView(view);

        // For example, a 1080 px display gives a panel 918 px wide.
        container.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85),
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        return this;
    }

    public PressureInputDialog setSubmitListener(final SubmitListener listener) {
        hasSubmitListener = true;
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read only at click time, so whatever is typed last is what gets
                // checked.
                String systolicStr = systolicEdit.getText().toString();
                String diastolicStr = diastolicEdit.getText().toString();


                // The checks run in order: systolic present, systolic in range, diastolic present,
                // diastolic in range, systolic greater than diastolic. The first check that fails
                // shows a toast and leaves the dialog open. Both bounds are inclusive, so 20 and
                // 300 are accepted.
                if (CommonUtils.isEmptyOrNull(systolicStr)) {
                    ToastUtils.showMessage(context, "收缩压不能为空");
                } else if (Integer.parseInt(systolicStr) > 300 || Integer.parseInt(systolicStr) < 20) {
                    ToastUtils.showMessage(context, "收缩压应在20~300");
                } else if (CommonUtils.isEmptyOrNull(diastolicStr)) {
                    ToastUtils.showMessage(context, "舒张压不能为空");
                } else if (Integer.parseInt(diastolicStr) > 300 || Integer.parseInt(diastolicStr) < 20) {
                    ToastUtils.showMessage(context, "舒张压应在20~300");
                } else if (Integer.parseInt(systolicStr) <= Integer.parseInt(diastolicStr)) {
                    ToastUtils.showMessage(context, "收缩压必须大于舒张压");
                } else {
                    // For example, "120" and "80" pass every check: both are present, both are in
                    // 20..300, and 120 > 80. onSubmit("120", "80") is called and then the dialog
                    // closes. The values are passed on as the typed strings, not as numbers.
                    listener.onSubmit(systolicStr, diastolicStr);
                    dialog.dismiss();
                }

            }
        });
        return this;
    }

    public PressureInputDialog setCancelListener(final View.OnClickListener listener) {
        hasCancelListener = true;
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

    public void show() {
        dialog.show();
    }

    /**
     * 输入已提交回调接口。
     */
    public interface SubmitListener {

        /**
         * Both strings are exactly the text typed, and they have already passed the range and
         * order checks.
         */
        void onSubmit(String systolic, String diastolic);

    }

}
