/*
 * Shows a web page inside a dialog with cancel and agree buttons. The constructor calls
 * setupViews, which sets the content, enables JavaScript and keeps link navigation inside the
 * WebView. It also makes both buttons dismiss and then notify the WebDialogListener, and sizes the
 * window from the display. loadUrl is called afterward to show a page. The listener may be set at
 * any time before a button is tapped.
 */
package com.caldenex.khxt.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caldenex.khxt.R;

public class WebAgreementDialog extends Dialog {
    private Context context;
    WebView webView;

    public void setListener(WebDialogListener listener) {
        this.listener = listener;
    }

    public WebDialogListener listener;

    public WebAgreementDialog(Context context) {
        super(context);
        this.context = context;
        setupViews();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupViews() {
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_family_ag_view, null);
        // findViewById on the dialog only finds the views after the content has been set here.
        setContentView(view);

        TextView webCancleTv = findViewById(R.id.webCancleTv);
        TextView webAgreeTv = findViewById(R.id.webAgreeTv);
        webView = findViewById(R.id.dialog_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps navigation inside the
                // dialog's WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) { //新的方法(兼容L以上版本)
                // From Lollipop on, the request's URL is loaded in place. Below that, false is
                // returned and the WebView loads the link itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                } else {
                    return false;
                }
            }
        });
        webCancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the optional listener is told about the cancel.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        webAgreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the optional listener is told about the agreement.
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The window is sized from the display metrics. For example, a 1080 x 1920 display gives a
        // 972 x 1536 px window.
        layoutParams.width = (int) (metrics.widthPixels * 0.90);
        layoutParams.height = (int) (metrics.heightPixels * 0.8);
        dialogWindow.setAttributes(layoutParams);
    }

    public void loadUrl(String url) {
        // webView is assigned in setupViews, which the constructor runs, so this is ready on any
        // constructed instance.
        webView.loadUrl(url);
    }

    public interface WebDialogListener {
        void onCancel();

        void onAgree();
    }
}
