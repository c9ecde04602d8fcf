/*
 * Sets up its own PhoneNumberAuthHelper from a caller-supplied Context, with SDK logging turned
 * off. On either callback, its token listener closes the auth page and detaches the listener. When
 * a success result carries code 600024, it asks the SDK to accelerate the page with a 5000 ms
 * timeout and ignores the outcome. sdkInit must run first; until then the helper field stays null
 * and accelerateLoginPage returns at once.
 */
package com.telnevel.quanliangpromote.view.activity.autoAuthLogin;

import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class AliAuthPromote {
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper = null;

    /**
     * 创建一个新的方法用于做初始化执行，并且要求参数为 Context
     */
    public void sdkInit(Context context) {
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                // The page is closed before the result is parsed, so even an unparsable result
                // leaves no page open.
                if (mPhoneNumberAuthHelper != null) {
                    // 关闭授权页
                    mPhoneNumberAuthHelper.quitLoginPage();
                    mPhoneNumberAuthHelper.setAuthListener(null);
                }
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    if ("600024".equals(tokenRet.getCode())) { // 提前加速授权页的拉起
                        accelerateLoginPage(5000);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                if (mPhoneNumberAuthHelper != null) {
                    mPhoneNumberAuthHelper.quitLoginPage();
                    mPhoneNumberAuthHelper.setAuthListener(null);
                }
            }
        });
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(false); // 关闭日志
        mPhoneNumberAuthHelper.setAuthSDKInfo("AUTH_SDK_INFO_PLACEHOLDER"); // 设置秘钥信息值
    }

    /**
     * 授权页的拉起加速
     *
     * @param timeout
     *            单位毫秒
     */
    private void accelerateLoginPage(int timeout) {
        // Returns when sdkInit has not run yet.
        if (mPhoneNumberAuthHelper == null) {
            return;
        }
        // Both callbacks are empty, so the acceleration result is not reported anywhere.
        mPhoneNumberAuthHelper.accelerateLoginPage(timeout, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
            }
        });
    }
}
