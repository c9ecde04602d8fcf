package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the carrier one-tap login SDK's com.mobile.auth.gatewayauth.TokenResultListener
 * (not served by any registry). Both callbacks get a TokenRet JSON string (see TokenRet.fromJson).
 */
public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
