package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the carrier one-tap login SDK's com.mobile.auth.gatewayauth.PreLoginResultListener
 * (not served by any registry): the result of PhoneNumberAuthHelper.accelerateLoginPage.
 */
public interface PreLoginResultListener {

    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
