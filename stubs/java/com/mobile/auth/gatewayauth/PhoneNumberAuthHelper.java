package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the carrier one-tap login SDK's com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
 * (not served by any registry). It is a plain stand-in, not a rebuild: there is no carrier network
 * here, so no auth page is ever shown, and checkEnvAvailable, getLoginToken and accelerateLoginPage
 * each report failure code 600008 (no carrier network) as TokenRet JSON. Results are posted to the
 * main thread, like the SDK's, and go to the listener set at delivery time, so once the app has
 * cleared it with setAuthListener(null) later results are dropped. Every setter just stores its
 * value.
 */
public class PhoneNumberAuthHelper {

    // 无运营商网络
    private static final String CODE_NO_CARRIER = "600008";
    private static final String RET_NO_CARRIER = "{\"code\":\"" + CODE_NO_CARRIER + "\",\"msg\":\"无运营商网络\"}";

    private static PhoneNumberAuthHelper instance;

    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener authListener;
    private String authSDKInfo;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig authUIConfig;

    /**
     * 单例；每次调用都换上传入的监听器
     */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener tokenResultListener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.setAuthListener(tokenResultListener);
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String authSDKInfo) {
        this.authSDKInfo = authSDKInfo;
    }

    public void setAuthListener(TokenResultListener authListener) {
        this.authListener = authListener;
    }

    public void setUIClickListener(AuthUIControlClickListener uiClickListener) {
        this.uiClickListener = uiClickListener;
    }

    public void setAuthUIConfig(AuthUIConfig authUIConfig) {
        this.authUIConfig = authUIConfig;
    }

    /**
     * 检查终端是否支持一键登录；这里没有运营商网络，报告失败
     */
    public void checkEnvAvailable(int type) {
        reportTokenFailed();
    }

    /**
     * 拉起授权页并取登录 token；这里没有运营商网络，不显示授权页，直接报告失败
     */
    public void getLoginToken(Context context, int timeout) {
        reportTokenFailed();
    }

    /**
     * 授权页拉起加速（预取号）；这里没有运营商网络，报告失败
     */
    public void accelerateLoginPage(int timeout, final PreLoginResultListener preLoginResultListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                preLoginResultListener.onTokenFailed("", RET_NO_CARRIER);
            }
        });
    }

    /**
     * 关闭授权页的 loading；授权页从不显示，无事可做
     */
    public void hideLoginLoading() {
    }

    /**
     * 退出授权页；授权页从不显示，无事可做
     */
    public void quitLoginPage() {
    }

    /**
     * 清除自定义的 xml 控件配置；这里没有可添加的配置，无事可做
     */
    public void removeAuthRegisterXmlConfig() {
    }

    /**
     * 清除自定义的 view 控件配置；这里没有可添加的配置，无事可做
     */
    public void removeAuthRegisterViewConfig() {
    }

    private void reportTokenFailed() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TokenResultListener listener = authListener;
                if (listener != null) {
                    listener.onTokenFailed(RET_NO_CARRIER);
                }
            }
        });
    }
}
