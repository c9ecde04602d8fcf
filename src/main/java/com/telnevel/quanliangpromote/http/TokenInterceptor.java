/*
 * Application interceptor that attaches the saved login token to outgoing requests.
 * getRequestToken reads the key token from the USER_PF preferences through the stored Context.
 * intercept adds that value as a token header when it is present and otherwise sends the request
 * unchanged. OkHttpClientIns registers it as an application interceptor, so it runs once per call,
 * cached answers included.
 */
package com.telnevel.quanliangpromote.http;

import android.content.Context;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.util.StringUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为请求添加Token请求头
 */
public class TokenInterceptor implements Interceptor {

    /**
     * Used only to read preferences; a null context means no token is ever added.
     */
    private Context context;

    public TokenInterceptor(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        //设置Token
        String requestToken = getRequestToken();
        // A null or empty token sends the request as is, so calls made before login carry no token
        // header.
        if (ObjectUtils.isNotEmpty(requestToken) && !StringUtils.isEmpty(requestToken)) {
            // addHeader appends rather than replaces, so a request that already has a token header
            // goes out with two.
            return chain.proceed(
                    request.newBuilder()
                            .addHeader("token", requestToken)
                            .build());
        }
        return chain.proceed(request);
    }


    private String getRequestToken() {
        if (ObjectUtils.isNotEmpty(context)) {
            // The null default is what comes back when no token has been saved.
            return SpUtils.getString(context, "USER_PF", "token", null);
        } else {
            return null;
        }
    }
}
