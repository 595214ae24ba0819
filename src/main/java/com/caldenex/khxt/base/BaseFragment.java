/*
 * Base fragment that takes its preference store, token and URL signing rule from the host
 * activity, which must be the app's BaseActivity. Loading indicators do nothing here. Failure
 * messages and toasts are shown through one reused ToastDialog that collects queued messages.
 * setTargetText maps a completion percentage to one of three target strings, which initView2 loads
 * and which stay null until it runs.
 */
package com.caldenex.khxt.base;

import android.widget.TextView;

import com.caldenex.base.util.CommonUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.session.PreferenceStore;
import com.caldenex.khxt.view.dialog.ToastDialog;

/**
 * 所有Fragment的基类
 */
public abstract class BaseFragment extends com.caldenex.base.fragment.BaseFragment {
    private ToastDialog toastDialog;
    private String textTargetNo;
    private String textTargetComplete;
    private String textTargetFull;

    /**
     * 根据完成百分比设置目标文字
     *
     * @param textView
     * @param percent
     */
    protected void setTargetText(TextView textView, float percent) {
        // A percent of 0 or less leaves the text untouched. For example, 85 shows the not-reached
        // text, 100 and 119.9 the complete text, and 120 the full text.
        if (percent <= 0) {
            return;
        }
        if (percent < 100) {
            textView.setText(textTargetNo);
        } else if (percent < 120) {
            textView.setText(textTargetComplete);
        } else {
            textView.setText(textTargetFull);
        }
    }

    @Override
    protected void initView2() {
        super.initView2();
        textTargetNo = getResources().getString(R.string.text_target_no);
        textTargetComplete = getResources().getString(R.string.text_target_complete);
        textTargetFull = getResources().getString(R.string.text_target_full);
    }

    public PreferenceStore getUserManager() {
        // The host activity must be a com.caldenex.khxt.base.BaseActivity, otherwise the cast throws.
        return ((BaseActivity) activity).getUserManager();
    }

    @Override
    public boolean isSignedUrl(String url) {
        return ((BaseActivity) activity).needsAuth(url);
    }

    @Override
    public String getToken() {
        return ((BaseActivity) activity).getUserToken();
    }

    /**
     * Empty, so requests from a fragment show no loading dialog from this class.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }


    @Override
    public void onRequestFailed(int requestCode, int returnCode, Exception error) {
        super.onRequestFailed(requestCode, returnCode, error);
        // Only errors with a non-empty message are shown. Code 0, which the IO path uses, shows a
        // generic network-error text instead of the message.
        if (error != null && !CommonUtils.isEmptyOrNull(error.getMessage())) {
            if(returnCode==0){
                showMessage("网络错误");
            }else{
                showMessage(error.getMessage());
            }

        }
    }

    @Override
    public void showToast(String message) {

        // One dialog is created lazily and reused. Messages that arrive while it is showing are
        // added to it and do not open another dialog.
        if (toastDialog == null) {
            toastDialog = new ToastDialog(getActivity(), R.style.toast_dialog);
        }
        toastDialog.addMessage(message);
        if (!toastDialog.isShowing()) {
            toastDialog.show();
        }
    }

}
