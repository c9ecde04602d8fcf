package com.telnevel.quanliangpromote.http;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The first context passed builds the shared client; contexts passed in later calls are ignored.
 */
public abstract class OkHttpClientIns {

    // 单例对象OkHttpClientIns
    private static OkHttpClient OK_HTTP_CLIENT = null;

    /**
     * 获取单例OkHttpClientIns
     *
     * @return 单例OkHttpClientIns
     */
    public static synchronized OkHttpClient getOkHttpClientIns(Context context) {

        if (null == OK_HTTP_CLIENT) {
            synchronized (OkHttpClient.class) {
                if (null == OK_HTTP_CLIENT) {
                    //设置Http缓存
                    Cache cache = new Cache(new File(context.getExternalCacheDir(), "http_cache"), 10 * 1024 * 1024);
                    // 10 * 1024 * 1024 gives a 10 MiB disk cache. TokenInterceptor is an
                    // application interceptor, so it runs once per call, even for cached answers.
                    // HttpRequestInterceptor runs only on real network responses.
                    OK_HTTP_CLIENT = new OkHttpClient.Builder()
                                        .cache(cache)
                                        .addInterceptor(new TokenInterceptor(context))
                                        .addNetworkInterceptor(new HttpRequestInterceptor())
                                        .connectTimeout(10L, TimeUnit.SECONDS)
                                        .writeTimeout(10L, TimeUnit.SECONDS)
                                        .readTimeout(10L, TimeUnit.SECONDS)
                                        .build();

                }

            }
        }
        return OK_HTTP_CLIENT;
    }

}
