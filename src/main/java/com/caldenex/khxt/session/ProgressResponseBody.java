/*
 * Wraps an OkHttp response body so that every read from its stream reports download progress to an
 * OkHttpManager.TransferListener. Content type and length pass straight through. source() builds
 * the counting wrapper once and then returns the same buffered source, so the byte count is never
 * split across wrappers.
 */
package com.caldenex.khxt.session;

import android.util.Log;

import com.caldenex.base.net.okhttp.OkHttpManager;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody upstreamBody;
    private OkHttpManager.TransferListener progressListener;
    private  BufferedSource cachedSource;

    public ProgressResponseBody(ResponseBody upstreamBody, OkHttpManager.TransferListener progressListener) {
        this.upstreamBody = upstreamBody;
        this.progressListener = progressListener;
    }
    @Override
    public MediaType contentType() {
        return upstreamBody.contentType();
    }

    @Override
    public long contentLength() {
        return upstreamBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (cachedSource == null) {
            cachedSource = Okio.buffer(wrapSource(upstreamBody.source()));
        }
        return cachedSource;
    }

    private Source wrapSource(Source source) {
        Source forwardingSource = new ForwardingSource(source) {
            long totalBytes = 0l;
            long res = 0l;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // The total length is read on the first read. A body of unknown length reports -1
                // here, which makes the computed percentage negative.
                if(totalBytes == 0){
                    totalBytes = contentLength();
                }
                long bytesRead = super.read(sink, byteCount);
                res += bytesRead == -1 ? 0 : bytesRead;
                // The share of bytes seen so far as a whole percentage, truncated: 512 of 2048
                // bytes gives 25.
                int progress = (int) (res*1.0f/totalBytes*100);
                Log.i("///////////",String.valueOf(totalBytes));
                // End of stream (-1) calls onComplete with the total; every other read calls
                // onProgress.
                if (bytesRead == -1) {
                    progressListener.onComplete(totalBytes);
                } else {
                    progressListener.onProgress(progress, totalBytes);
                }

                return bytesRead;
            }
        };
        return forwardingSource;
    }
}
