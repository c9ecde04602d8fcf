package com.mobile.auth.gatewayauth;

import android.util.Log;

/**
 * Stand-in for the carrier one-tap login SDK's com.mobile.auth.gatewayauth.ExceptionProcessor (not
 * served by any registry): the SDK's sink for exceptions it swallows. It logs them.
 */
public class ExceptionProcessor {

    private static final String TAG = "ExceptionProcessor";

    public static void processException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
