/*
 * Sends form-encoded requests through one shared OkHttpClient and delivers the decoded results to
 * an Android Handler. getInstance builds the client on first use, with body-level logging and the
 * 307 redirect interceptor, so both request methods rely on it having run first. Each request
 * posts a form when parameters are given and is otherwise a GET. The call is enqueued, and the
 * JSON reply's "response" field is passed through RequestBuilder.decryptResponse. Status, msg and
 * data are then read from the decrypted JSON. The handler receives what 1 with a Bundle on
 * success, what 2 carrying the IOException on network failure, and an empty what 3 when parsing
 * fails.
 */
package com.caldenex.base.net.okhttp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.caldenex.base.net.RedirectInterceptor;
import com.caldenex.base.util.FileLogger;
import com.caldenex.base.crypto.RequestBuilder;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求管理类（使用单例模式）
 */
public class OkHttpManager
{
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * Used only while getInstance builds the client; requests use the client field below.
     */
    private static OkHttpClient.Builder builder;
    /**
     * Created once inside getInstance and shared by every call made through either request method.
     */
    private static OkHttpClient client;

    /**
     * Overwritten by each request, so it refers only to the most recently enqueued call.
     */
    private Call call;

    private static OkHttpManager instance;

    /**
     * 传输进度回调接口
     */
    public interface TransferListener {
        // 进度回调接口
        void onProgress(int totalSize, long tempSize);

        void onComplete(long total);
    }


    public static OkHttpManager getInstance()
    {
        // The outer test skips locking once the instance exists. The inner test stops two threads
        // that both saw null from each building a client.
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();

                    builder = new OkHttpClient.Builder();

                    HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                    // BODY level logs the headers and full bodies of every request and response.
                    logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                    builder.addInterceptor(logging);
                    // Added after logging, so the logger records the original request and whatever
                    // response this interceptor returns, including a followed redirect's response.
                    builder.addInterceptor(new RedirectInterceptor()); // 实现重定向封装

                    client = builder.build();
                }
            }
        }
        return instance;
    }

    /**
     * 异步请求
     *
     * @param requestCode 方法请求码，用于处理结果回调
     * @param url 请求地址
     * @param params 参数（无参数时传Null）
     * @param handler 结果处理Handler
     */
    public void request(final int requestCode, final String url,
                        Map<String, Object> params, final Handler handler)
    {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        // A null or empty map leaves the builder without a body, so OkHttp sends a GET; any
        // parameter turns the request into a POST form.
        if (params != null && params.size() != 0) {
            // 建立请求表单，添加上传服务器的参数
            FormBody.Builder formBodyBuilder
                    = new FormBody.Builder();

            for (String key : params.keySet()) {
                // Null values are sent as empty strings rather than skipped, e.g. {a=null, b=5}
                // posts a= and b=5.
                String val = "";
                if (params.get(key) != null) {
                    val = params.get(key).toString();
                }
                formBodyBuilder.add(key, val);
            }
            // 生成表单实体对象
            FormBody formBody = formBodyBuilder.build();
            // 补充请求对象
            requestBuilder.post(formBody);
        }

        Request request = requestBuilder.build();

        call = client.newCall(request);

        // Callbacks run on an OkHttp background thread, and results reach the caller only through
        // Handler messages.
        call.enqueue(new Callback()
        {

            @Override
            public void onFailure(Call call, IOException e)
            {
                // A cancelled call is only written to the file log; the handler gets no message at
                // all.
                if (call.isCanceled())
                {
                    // print log
                    FileLogger.error("Okhttp", "请求关闭"+url+"--"+e.toString());
                }
                else
                {
                    if (handler != null) {
                        Message msg2 = new Message();
                        // what 2 marks a transport failure, and the IOException travels in obj.
                        msg2.what = 2;
                        msg2.obj = e;
                        handler.sendMessage(msg2);
                    }

                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                response.code();
                String result;
                if (response.cacheResponse() != null)
                    result = response.cacheResponse().toString();
                else
                    result = response.body().string();

                try {
                    // Expects an envelope of the form {"response": ...}. A body that is not JSON,
                    // or lacks that key, throws JSONException and ends in message 3.
                    JSONObject jsObj = new JSONObject(result);
                    String resultEncry = jsObj.getString("response");
                    String decrypted = RequestBuilder.decryptResponse(resultEncry);
                    // The decrypted text must itself be JSON holding status and msg; if either is
                    // missing, the handler gets message 3.
                    JSONObject resultObj = new JSONObject(decrypted);

                    int returnCode = resultObj.getInt("status");
                    String returnMsg = resultObj.getString("msg");
                    try {
                        // When data is absent, result still holds the whole undecrypted envelope,
                        // so returnData then carries the raw body.
                        result = resultObj.getString("data");
                    }catch (JSONException e){
                        // 无 data 字段时保留原始结果
                    }

                    if (handler != null) {
                        Message msg = new Message();
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("requestCode",requestCode);
                        mBundle.putInt("returnCode",returnCode);
                        mBundle.putString("returnMsg",returnMsg);
                        mBundle.putString("returnData",result);
                        msg.setData(mBundle);

                        // what 1 marks a parsed reply. obj carries the caller's params map
                        // alongside requestCode in the Bundle.
                        msg.what = 1;
                        msg.obj = params;

                        handler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    if (handler != null) {
                        // what 3 carries no data, so the handler cannot tell which request failed
                        // to parse.
                        handler.sendEmptyMessage(3);
                    }
                }
            }

        });
    }

    /**
     * 异步请求，并记录解密后的结果
     * @param requestCode 方法请求码，用于处理结果回调
     * @param url 请求地址
     * @param params 参数（无参数时传Null）
     * @param handler 结果处理Handler
     * @param tag 附加标识，回传于 msg.arg1
     */
    public void requestAndLog(final int requestCode, final String url,
                        Map<String, Object> params, final Handler handler, final int tag)
    {
        // Same flow as request, with three differences: the decrypted text is logged with the url
        // and tag, cancellation is logged without the url, and tag is copied into arg1 of the
        // success message.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        if (params != null && params.size() != 0) {
            // 建立请求表单，添加上传服务器的参数
            FormBody.Builder formBodyBuilder
                    = new FormBody.Builder();

            for (String key : params.keySet()) {
                String val = "";
                if (params.get(key) != null) {
                    val = params.get(key).toString();
                }
                formBodyBuilder.add(key, val);
            }
            // 生成表单实体对象
            FormBody formBody = formBodyBuilder.build();
            // 补充请求对象
            requestBuilder.post(formBody);
        }

        Request request = requestBuilder.build();

        call = client.newCall(request);

        call.enqueue(new Callback()
        {

            @Override
            public void onFailure(Call call, IOException e)
            {

                // Cancellation goes to Logcat here, not to the file log that request uses.
                if (call.isCanceled())
                {
                    // print log
                    Log.e("Okhttp", "请求关闭");
                }
                else
                {
                    if (handler != null) {
                        Message msg2 = new Message();
                        msg2.what = 2;
                        msg2.obj = e;
                        handler.sendMessage(msg2);
                    }

                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                String result;
                if (response.cacheResponse() != null) {
                    result = response.cacheResponse().toString();
                    response.code();
                }
                else {
                    result = response.body().string();
                    response.code();
                }

                try {
                    JSONObject jsObj = new JSONObject(result);
                    String resultEncry = jsObj.getString("response");
                    String decrypted = RequestBuilder.decryptResponse(resultEncry);
                    // Logged before parsing, so a decrypted reply that then fails JSON parsing
                    // still leaves a record with its url and tag.
                    if (decrypted != null)
                        FileLogger.info("解密后", url + "---" + decrypted + "----" + tag);

                    JSONObject resultObj = new JSONObject(decrypted);
                    int returnCode = resultObj.getInt("status");
                    String returnMsg = resultObj.getString("msg");
                    try {
                        result = resultObj.getString("data");
                    }catch (JSONException e){
                        // 无 data 字段时保留原始结果
                    }

                    if (handler != null) {
                        Message msg = new Message();
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("requestCode",requestCode);
                        mBundle.putInt("returnCode",returnCode);
                        mBundle.putString("returnMsg",returnMsg);
                        mBundle.putString("returnData",result);
                        msg.setData(mBundle);

                        msg.what = 1;
                        msg.obj = params;
                        // Only the success message carries tag; failure messages 2 and 3 do not.
                        msg.arg1 = tag;

                        handler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    if (handler != null) {
                        handler.sendEmptyMessage(3);
                    }
                }

            }

        });
    }
}
