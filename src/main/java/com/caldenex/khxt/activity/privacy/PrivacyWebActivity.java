/*
 * Picks one of two documents from the launching intent's title: for the user agreement it asks the
 * server for the help doc and loads the returned path when the reply arrives, and for any other
 * title it loads the fixed privacy page at once. Both branches end in the same WebView, and both
 * URLs start with the same server root, because REQURL and BASE_URL are the same string.
 */
package com.caldenex.khxt.activity.privacy;

import android.webkit.WebView;

import com.caldenex.khxt.R;
import com.caldenex.khxt.base.ApiUrls;
import com.caldenex.khxt.base.BaseWebActivity;
import com.caldenex.khxt.view.TitleView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the user agreement or the privacy policy, chosen by the extra "title" ("用户协议" | "隐私政策").
 * The user agreement is the help doc the server gives for status "2" (the one agreed to when
 * registering); the privacy policy is the page BASE_URL + "pages/privacy.html".
 */
public class PrivacyWebActivity extends BaseWebActivity {
    /**
     * Request code that ties the reply in onRequestResult back to the call made in initEvent.
     */
    private static final int REQUEST_HELP_DOC = 105;
    private static final String PRIVACY_PATH = "pages/privacy.html";

    @Override
    public void initEvent() {
        String title = getIntent().getStringExtra("title");
        ((TitleView) findViewById(R.id.title)).setTitleContent(title);
        // Any other title, null included, takes the privacy branch, since the literal is the
        // receiver of equals.
        if ("用户协议".equals(title)) {
            Map<String, Object> params = new HashMap<>();
            params.put("status", "2");
            requestWithProgress(REQUEST_HELP_DOC, ApiUrls.HELP_DOC, params);
        } else {
            ((WebView) findViewById(R.id.webView)).loadUrl(ApiUrls.BASE_URL + PRIVACY_PATH);
        }
    }

    @Override
    public void onRequestResult(int requestCode, int returnCode, String returnMsg,
                                String returnData, Map<String, Object> requestArgs) {
        if (requestCode == REQUEST_HELP_DOC) {
            try {
                // Falls into the catch when returnData is not JSON or lacks helpdoc_url; the
                // WebView then stays without a page.
                String path = new JSONObject(returnData).getString("helpdoc_url");
                ((WebView) findViewById(R.id.webView)).loadUrl(ApiUrls.REQURL + path);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
