/*
 * OkHttp interceptor that makes responses for listed URLs cacheable. A request whose URL matches
 * an entry of CACHE_URL_LIST, as judged by StringUtils.stringContains, has its response headers
 * rewritten so OkHttp's cache may keep it for 300 seconds. Every other request passes through
 * unchanged. OkHttpClientIns adds it as a network interceptor, so it sees only real network
 * responses.
 */
package com.telnevel.quanliangpromote.http;

import androidx.annotation.NonNull;

import com.telnevel.quanliangpromote.util.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retrofit请求拦截器
 */
public class HttpRequestInterceptor implements Interceptor {
    /**
     * Fragments matched against the full request URL, query string included.
     */
    private static final String[] CACHE_URL_LIST = {
            "serverNode/getList"
    };

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        Request request = chain.request();
        String url = request.url().toString();

        // A match sends the request through the rewrite branch below; anything else falls through
        // to the plain proceed at the end.
        boolean isCache = StringUtils.stringContains(url, CACHE_URL_LIST);
        if (isCache) {
            Response originalResponse = chain.proceed(request);
            return originalResponse.newBuilder()
                    .header("Cache-Control", "public, max-age=300")
                    .removeHeader("Pragma")
                    .build();
        }
        return chain.proceed(request);
    }
}
