package com.telnevel.quanliangpromote.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.Utils;

/**
 * 网络状态
 */
public abstract class InternetUtils {

    /**
     * Same check against the application context, for callers that hold no context.
     */
    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(Utils.getApp());
    }

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
