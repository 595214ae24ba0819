/*
 * Re-sends the request to the address in the Location header when the response status is exactly
 * 307, and returns that second response instead. Any other status passes through unchanged. Only
 * one hop is followed, because the redirected response is returned without being checked.
 */
package com.caldenex.base.net;

import com.caldenex.base.util.FileLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RedirectInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // 通过对HTTP状态码判断是否重定向地址
        if (response.code() == 307) {
            //获取重定向地址
            String location = response.headers().get("Location");
            //在日志中获取location是否正确
            FileLogger.error("重定向地址：","location = " + location);
            //以新地址构建请求
            Request redirectRequest = request.newBuilder().url(location).build();
            //重定向
            response.close();
            return chain.proceed(redirectRequest);
        }
        return response;
    }
}
