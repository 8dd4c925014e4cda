/*
 * OkHttp interceptor that adds the stored token as a Bearer Authorization header, then logs each
 * request's method, URL and status code.
 */
package app.api;

import android.text.TextUtils;

import com.yz.szxt.application.MyApplication;

import java.io.IOException;

import app.common.LogHelper;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the stored token with every request that names none, and logs each request's method,
 * address and answer code.
 */
public class HttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = MyApplication.instance.getDataHelper().getAccessToken();
        // An Authorization header the caller already set is kept. With no stored token, the
        // request goes out unchanged.
        if (request.header("Authorization") == null && !TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        Response response = chain.proceed(request);
        // Logging happens after proceed, so a request that throws an IOException is never logged.
        LogHelper.logWithPrefix("HttpInterceptor", request.method() + " " + request.url() + " " + response.code());
        return response;
    }
}
