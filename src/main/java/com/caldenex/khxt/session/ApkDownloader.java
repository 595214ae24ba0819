/*
 * Downloads an APK from a set URL with OkHttp on a background thread, writes it to a fixed file on
 * external storage, and can then open the Android package installer on that file. A network
 * interceptor wraps each response body so that reading it in saveResponse drives progress
 * callbacks into the single DownloadListener. Call setUrl and setListener before startDownload,
 * and installApk only after the file is fully written.
 */
package com.caldenex.khxt.session;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.caldenex.base.net.okhttp.OkHttpManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApkDownloader {

    private Context context;

    private okhttp3.Call call;

    private DownloadListener listener;

    /**
     * Only progress values strictly above this are forwarded: 10, 10, 25 passes on 10 and 25.
     * startDownload never resets it, so a second download on the same object reports nothing until
     * it passes the earlier peak.
     */
    private int lastProgress = 0;

    private String url = "";

    /**
     * Evaluated once when the class loads; saveResponse and installApk both build the same path
     * from it.
     */
    private static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    public ApkDownloader(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public okhttp3.Call getCall() {
        return call;
    }

    /**
     * Builds a fresh client per call and enqueues the request, so every callback, including the
     * listener's, runs on an OkHttp worker thread rather than the caller's.
     */
    public void startDownload() {
        OkHttpClient client=new OkHttpClient.Builder().addNetworkInterceptor(new ProgressInterceptor()).build();
        //建立请求
        Request request=new Request.Builder()
                .url(url)
                .build();
        //发送请求获取返回数据
        call = client.newCall(request);
        //处理返回 数据
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.d("MainActivity",e.toString());
                // A call cancelled through getCall() still lands here, but the listener is not
                // told.
                if (listener != null && !call.isCanceled())
                    listener.onFailure();
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                if (!response.isSuccessful()) {
                    // A non-2xx status, such as 404, is reported as an IOException saying "HTTP
                    // 404", and no file is written.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                saveResponse(response);
            }
        });
    }

    private void saveResponse(Response response) {

        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        // Overwrites any earlier download, because installApk looks for this exact name.
        File file = new File(storageDir, "kanjiagou.apk");

        try {
            is = response.body().byteStream();
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            is.close();
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Removes a partial file so that installApk's exists check does not offer a truncated
            // APK.
            file.delete();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            try {
                if (is != null)
                    is.close();
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Receives counts from the wrapped response body and filters them through lastProgress before
     * forwarding them.
     */
    private class ProgressListener implements OkHttpManager.TransferListener{
        @Override
        public void onProgress(int curCount,long total) {

            Log.i("**************下载进度：",String.valueOf(curCount));

            if(curCount>lastProgress){

                if(listener!=null)
                    listener.onProgress(curCount);
                lastProgress = curCount;
            }
        }

        @Override
        public void onComplete(long total) {
            if(listener!=null)
                listener.onComplete();
        }
    }

    public void installApk(){
        File file = new File(storageDir, "kanjiagou.apk");
        if (!file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "com.caldenex.khxt.provider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Starts the installer only if some activity can handle the intent, which avoids an
        // ActivityNotFoundException.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (resInfoList.size() > 0) {
            context.startActivity(intent);
        }
    }

    public class ProgressInterceptor implements Interceptor{
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Response orgRespon = chain.proceed(request);
            // Wraps the network response body with a new ProgressListener, so progress is counted
            // as saveResponse reads the stream, not when the headers arrive.
            return orgRespon.newBuilder().body(new ProgressResponseBody(orgRespon.body(),new ProgressListener())).build();
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public interface DownloadListener{
        void onProgress(int curCount);
        void onComplete();
        void onFailure();
    }

}
