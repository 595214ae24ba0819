/*
 * Shows one help article in a WebView. initListener reads the "title" and "helpId" extras that
 * HelpCenChildActivity sets. initEvent uses those two fields, so they must be read first; it sets
 * the title and requests GET_HELP_CONTENT (101) with help_id. The reply's help_content is turned
 * into a full address and loaded, and links inside the page keep loading in this WebView.
 */
package com.caldenex.khxt.activity.mine.set;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseActivity;
import com.caldenex.khxt.view.TitleView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助页
 */
public class HelpWebViewActivity extends BaseActivity {
    private WebView webView;
    private String title;
    private String helpId;
    private TitleView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.act_about_us_view;
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.webView);
        titleView = (TitleView) findViewById(R.id.title);
        // Wide viewport plus overview mode fit the page to the screen width. Pinch zoom works
        // without on-screen zoom buttons, and text never renders below size 35.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setMinimumFontSize(35);
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, before the network;
        // it is set again below with the same value.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

    }

    @Override
    public void initListener() {
        Intent intent = getIntent();
        if(intent!=null){
            title = intent.getStringExtra("title");
            helpId = intent.getStringExtra("helpId");
        }
    }


    @Override
    public void initData() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this screen
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void initEvent() {
        titleView.setTitleContent(title);
        Map<String,Object> params = new HashMap<>();
        params.put("help_id",helpId);
        requestWithProgress(101, ApiUrls.GET_HELP_CONTENT, params);
    }


    @Override
    public void onRequestResult(int requestCode, int resultCode, String responseMsg, String data, Map<String, Object> map)  {
        if(requestCode == 101){
            try {
                JSONObject jsonObject = new JSONObject(data);
                String content = jsonObject.getString("help_content");
                // A relative value such as "help/1.html" becomes BASE_URL followed by that path; a
                // value already starting with BASE_URL is loaded unchanged.
                if(!content.startsWith(ApiUrls.BASE_URL)){
                    content = ApiUrls.BASE_URL + content;
                }
                webView.loadUrl(content);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
}
