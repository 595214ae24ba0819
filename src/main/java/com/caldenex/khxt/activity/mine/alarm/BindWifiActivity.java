/*
 * Sends the current Wi-Fi network name and a typed password to a nearby device through the
 * hiflying SmartLink multicast linker. A connectivity receiver keeps the SSID label and the submit
 * button in step with the phone's Wi-Fi state. Pressing submit starts the linker once and shows a
 * progress dialog. The completion and timeout callbacks are posted to the main thread, where they
 * show a message and dismiss the dialog. However the dialog is dismissed, its dismiss listener
 * stops the linker and clears the linking flag, so the dialog's lifetime is the link session.
 */
package com.caldenex.khxt.activity.mine.alarm;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.caldenex.base.util.ToastUtils;
import com.caldenex.khxt.R;
import com.caldenex.khxt.base.BaseActivity;

import java.util.Map;

public class BindWifiActivity extends BaseActivity implements OnSmartLinkListener {

    private String tag = BindWifiActivity.class.getName();
    private TextView ssidView;
    private EditText pswView;
    private TextView submitView;
    /**
     * Created together with the activity on the main thread, so runnables posted from linker
     * callbacks run there and can update views.
     */
    protected Handler handler = new Handler();
    protected ISmartLinker smartLinker;
    private BroadcastReceiver wifiReceiver;
    private ProgressDialog progressDialog;
    /**
     * True while a link session runs; it blocks a second start when submit is tapped again.
     */
    private boolean linking = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_connect_wifi;
    }

    @Override
    public void initView() {
        ssidView = (TextView) findViewById(R.id.SSID_name);
        pswView = (EditText) findViewById(R.id.SSID_psw);
        submitView = (TextView) findViewById(R.id.start_submmit);

        smartLinker = MulticastSmartLinker.getInstance();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Wifi配置中");
        // The empty handler is enough, because pressing a dialog button dismisses the dialog, and
        // that runs the dismiss listener which stops the linker.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The listener is cleared and the linker stopped here, so every way of closing the
                // dialog ends the session.
                smartLinker.setOnSmartLinkListener(null);
                smartLinker.stop();
                linking = false;
            }
        });
        ssidView.setText(getCurrentSsid());


        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the Wi-Fi network is checked, so submit stays disabled when Wi-Fi is down,
                // even if another connection is up.
                ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                    ssidView.setText(getCurrentSsid());
                    pswView.requestFocus();
                    submitView.setEnabled(true);
                    submitView.setBackgroundResource(R.drawable.bg_greenbutton);
                } else {
                    ssidView.setText("没有WiFi连接");
                    submitView.setEnabled(false);
                    submitView.setBackgroundResource(R.drawable.bg_graybutton);

                    // Losing Wi-Fi during a session dismisses the dialog, which in turn stops the
                    // linker.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        };
        // Registered here and unregistered in onDestroy.
        registerReceiver(wifiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only empty text is rejected; when Wi-Fi is down the label holds a message
                // instead, but by then the receiver has disabled the button.
                if (ssidView.getText().toString().length() <= 0) {
                    showToast("SSID不能为空");
                    return;
                }

                if (linking==false) {
                    try {
                        smartLinker.setOnSmartLinkListener(BindWifiActivity.this);
                        String ssid = ssidView.getText().toString().trim();
                        String pwd = pswView.getText().toString().trim();
                        // The password is passed before the SSID; both are trimmed, so leading or
                        // trailing spaces in either are not sent.
                        smartLinker.start(getApplicationContext(), pwd, ssid);
                        // Set only after start returns, so an exception from start leaves linking
                        // false and the dialog hidden; the exception is only logged.
                        linking = true;
                        progressDialog.show();
                        centerDialog(progressDialog);
                    } catch (Exception e) {
                        Log.e(tag, e.toString());
                    }
                }
            }
        });



    }

    @Override
    public void onRequestResult(int action, int errcode, String msg, String data, Map<String, Object> params) {

    }


    /**
     * A linked module is only logged, and the posted runnable is empty, so nothing on screen
     * changes here.
     */
    @Override
    public void onLinked(final SmartLinkedModule module) {
        Log.w(tag, "onLinked");

        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onCompleted() {
        Log.w(tag, "onCompleted");

        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showMessage(getApplicationContext(), getString(R.string.hiflying_smartlinker_completed));
                progressDialog.dismiss();
                linking = false;
            }
        });
    }

    @Override
    public void onTimeOut() {
        Log.w(tag, "onTimeOut");

        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showMessage(getApplicationContext(), getString(R.string.hiflying_smartlinker_timeout));
                progressDialog.dismiss();
                linking = false;
            }
        });
    }


    /**
     * 获取SSID名称
     */
    private String getCurrentSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                String currentSSID = info.getSSID();
                // WifiInfo.getSSID wraps a name in double quotes when it decodes as text, and
                // those quotes are stripped here, so "\"Home\"" becomes Home; a value of length 2
                // or less is returned unchanged.
                if (currentSSID.length() > 2 && currentSSID.startsWith("\"") && currentSSID.endsWith("\"")) {
                    currentSSID = currentSSID.substring(1, currentSSID.length() - 1);
                }
                return currentSSID;
            }
        }
        // Returns empty when the Wi-Fi service or the connection info is unavailable.
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the linker before it goes away.
        smartLinker.setOnSmartLinkListener(null);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and the catch keeps onDestroy from failing in that case.
            unregisterReceiver(wifiReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
