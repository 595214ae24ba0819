/*
 * Shows web content in a WebView under a TitleView. initData reads the intent extras and initEvent
 * chooses the source: a banner loads the given URL, and otherwise request 101 fetches an about-us
 * address. onRequestResult then loads that address, adding BASE_URL in front when the address
 * lacks it. Links open inside the same WebView, each page title replaces the title bar text, and
 * Back steps through WebView history before finishing. initView and initData must run before
 * initEvent, which uses the views and the extras.
 */
package com.caldenex.khxt.base;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldenex.khxt.R;
import com.caldenex.khxt.view.TitleView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebActivity extends BaseActivity {


    private TitleView titleView;
    private WebView webView;

    /**
     * Defaults to false, so an intent without the extra takes the about-us path.
     */
    private boolean isBanner=false;

    private String url="";
    private String title;

    @Override
    public int getLayoutId() {

        return R.layout.act_about_us_view;
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.webView);

        titleView = (TitleView)findViewById(R.id.title);


        WebSettings webSettings = webView.getSettings();
        // JavaScript is on and wide-viewport overview mode fits pages to the screen width. Zoom
        // uses gestures, with the on-screen zoom buttons hidden.
        webSettings.setJavaScriptEnabled(true);//webview支持js
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 可以缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        //优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        // 支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one, before using the
        // network.
        webSettings.setDefaultTextEncodingName("utf-8");
        //cache
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    @Override
    public void initListener() {
        //WebChromeClient:协助WebView处理JavaScript的对话框,网站图标,网站title,加载进度等
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL in this view keeps every link inside the
                // app instead of handing it to a browser.
                view.loadUrl(url);//强制在当前WebView中加载url
                return true;

            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            //收到网页标题时设置为标题栏内容
            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                    // The page title replaces the title set in initEvent.
                    titleView.setTitleContent(title);

            }
        });
    }

    //Handle the task of interpreting the extras of the intent
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent !=null){
          // getStringExtra returns null for an absent extra, so url and title can be null after
          // this even though url starts as "".
          isBanner= intent.getBooleanExtra("isBanner",false);
           url= intent.getStringExtra("url");
            title =intent.getStringExtra("title");
        }
    }

    @Override
    public void initEvent() {

        if (isBanner){
            webView.loadUrl(url);
            titleView.setTitleContent(title);

        }else{
            // Fixed title for the about-us path; it lasts until the page reports its own title.
            titleView.setTitleContent("关于我们");

            Map<String,Object> param = new HashMap<>();
            param.put("userid",getUserManager().getUserInfo().getUserId());
            requestWithProgress(101, ApiUrls.ABOUT_US_URL,param);
        }
    }

    @Override
    public void onRequestResult(int requestCode, int returnCode, String returnMsg,
                                 String returnData, Map<String, Object> requestArgs) {
        if (requestCode==101){
            try {
                JSONObject jsonObject = new JSONObject(returnData);
                String aboutus = jsonObject.getString("aboutus");
                // A relative value such as "about.html" becomes BASE_URL + "about.html"; a value
                // that already starts with BASE_URL is loaded as it is. A JSON error is only
                // printed and nothing loads.
                webView.loadUrl(aboutus.startsWith(ApiUrls.BASE_URL)?aboutus:ApiUrls.BASE_URL+aboutus);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Goes back one page while the WebView has history; only at its first page does Back close
        // the activity.
        if (webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
    }
}
