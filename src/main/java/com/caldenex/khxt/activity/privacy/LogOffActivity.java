/*
 * Shows a confirmation dialog when the logout button is tapped. Confirming displays a loading
 * dialog for two seconds, then clears the saved credentials and restarts at LoginActivity in a
 * fresh task. No server request is made along this path, and onRequestResult is empty.
 */
package com.caldenex.khxt.activity.privacy;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.caldenex.base.view.LoadingDialog;
import com.caldenex.khxt.R;
import com.caldenex.khxt.activity.login.LoginActivity;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.view.dialog.AlertDialogBuilder;

import java.util.Map;

public class LogOffActivity extends BaseActivity {

    /**
     * Created lazily on the first confirm and reused afterwards, so repeated confirmations do not
     * stack dialogs.
     */
    private LoadingDialog loadingDialog2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_log_off;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.set_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showLogOffDialog();

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onRequestResult(int requestCode, int status, String resultCode, String message, Map<String, Object> data) {

    }
    // 弹出注销确认框，确定后清除登录信息并回到登录页
    private void showLogOffDialog() {



        new AlertDialogBuilder(context).build()
                .setMessage("您确定要提交注销申请吗？")
                .setPositiveButton("确定",getResources().getColor(R.color.green_base), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadingDialog2 == null) {
                            loadingDialog2 = new LoadingDialog(context, R.style.loading_dialog);
                        }

                        // Avoids calling show on a dialog that is already visible when confirm is
                        // tapped again.
                        if (!loadingDialog2.isShowing()) {
                            loadingDialog2.show();
                        }

                        // The Handler is created in this click handler on the UI thread, so the
                        // delayed work runs on that thread's looper after 2000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Recreates the dialog if the field is null so that dismiss has a
                                // target.
                                if (loadingDialog2 == null) {
                                    loadingDialog2 = new LoadingDialog(context, R.style.loading_dialog);
                                }
                                loadingDialog2.dismiss();
                                showToast("提交成功");

                                // Saving null credentials is what clears the login.
                                getUserManager().saveCredentials(null, null);
                                Intent intent = new Intent(context, LoginActivity.class);
                                // NEW_TASK together with CLEAR_TASK empties the existing task, so
                                // Back from the login screen cannot return here or to earlier
                                // screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        },2000);

                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();

    }
}
