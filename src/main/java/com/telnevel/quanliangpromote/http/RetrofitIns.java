package com.telnevel.quanliangpromote.http;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * okhttpClient->retrofit
 */
public abstract class RetrofitIns {
    private static Retrofit RETROFIT_INS = null;

    /**
     * The first context passed builds the singleton; later contexts are ignored.
     */
    public static Retrofit getRetrofitIns(Context context) {
        synchronized (RetrofitIns.class) {
            if (RETROFIT_INS == null) {
                synchronized (RetrofitIns.class) {
                    if (RETROFIT_INS == null) {
                        // Retrofit requires the base URL to end with "/". Relative paths such as
                        // "createPayOrder/ali" resolve beneath "backend/". The setting
                        // backend.url (a system property) points the app at another backend.
                        RETROFIT_INS = new Retrofit.Builder()
                                .client(OkHttpClientIns.getOkHttpClientIns(context))
                                .baseUrl(System.getProperty("backend.url", "https://api.example/backend/"))
                                .addConverterFactory(GsonConverterFactory.create())
                                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                                .build();
                    }
                }
            }
        }
        return RETROFIT_INS;
    }
}
