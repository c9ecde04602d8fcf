package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the carrier one-tap login SDK's com.mobile.auth.gatewayauth.PnsReporter (not served
 * by any registry), returned by PhoneNumberAuthHelper.getReporter. The setter just stores its value.
 */
public class PnsReporter {

    private boolean loggerEnable;

    public void setLoggerEnable(boolean loggerEnable) {
        this.loggerEnable = loggerEnable;
    }
}
