/*
 * Runs one-tap phone-number login through the PhoneNumberAuthHelper SDK and falls back to
 * LoginActivity when it cannot finish. initView wires the token listener and SDK info and builds
 * the auth-page config. oneKeyLogin then checks the environment, shows the page and requests a
 * token with a 5000 ms timeout. The token is exchanged with the app server through
 * UserLogin.myLogin. A verified reply stores the JWT subject and token in the same preferences
 * keys as the SMS-code screen, then starts MainActivity in a cleared task. Most failure paths go
 * through switchToLoginAc, which closes the auth page first.
 */
package com.telnevel.quanliangpromote.view.activity.autoAuthLogin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.user.impl.UserLogin;
import com.telnevel.quanliangpromote.model.MYCodeDTO;
import com.telnevel.quanliangpromote.util.StringUtils;
import com.telnevel.quanliangpromote.util.jwt.JwtParse;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.LoginActivity;
import com.telnevel.quanliangpromote.view.activity.MainActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class AliAuthLogin extends BaseActivity {
    private static final String TAG = AliAuthLogin.class.getSimpleName();

    private PhoneNumberAuthHelper mPhoneNumberAuthHelper; // 授权 SDK 核心类
    private TokenResultListener mTokenResultListener; // 获取 token 结果的监听器

    private BaseUIConfig mUIConfig;

    @Override
    protected void initView() {
        // Must run before BaseUIConfig.init, because the config captures the helper reference that
        // sdkInit assigns.
        sdkInit("AUTH_SDK_INFO_PLACEHOLDER");
        mUIConfig = BaseUIConfig.init(this, mPhoneNumberAuthHelper); // 初始化 UI 的配置类
        oneKeyLogin();
    }

    public void sdkInit(String sk) {
        // Kept in a field so oneKeyLogin can pass the same listener when it fetches the helper
        // again.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) { // 获取 token 成功的回调
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s); // 解析获取 token 的结果
                    // Any other code arriving through the success callback is ignored, and the
                    // page stays as it is.
                    if ("600000".equals(tokenRet.getCode())) { // 获取 token 成功
                        getResultWithToken(tokenRet.getToken()); // 用自己服务端来换在运营商那边获取真正的用户信息
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // These two codes leave the activity where it is. Any other code, or a result
                    // that fails to parse, goes to LoginActivity.
                    if ("700000".equals(tokenRet.getCode()) || "700001".equals(tokenRet.getCode())) { // 这两种返回不切换页面

                    } else {
                        // 获取 Token 失败，切换到验证码登录
                        switchToLoginAc();
                    }
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                    switchToLoginAc();
                }
            }
        };

        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener); // 获取这个类的实例
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true); // 开启日志
        mPhoneNumberAuthHelper.setAuthSDKInfo(sk); // 设置注册后获得的信息值
    }

    private void oneKeyLogin() {
        // Fetches the helper again, this time with the application context and the same listener.
        // mUIConfig still holds the reference obtained in sdkInit.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(), mTokenResultListener); // 创建授权登录的核心类

        // 检查当前的网络环境是否支持免密登录
        mPhoneNumberAuthHelper.checkEnvAvailable(2);

        // Runs before the token request below, so the page is configured when the request starts.
        mUIConfig.configAuthPage(); // 配置授权页面并拉起

        getLoginToken(5000); // 超时时间，单位毫秒
    }

    /**
     * 向运营商获取登录 Token
     */
    public void getLoginToken(int timeout) {
        // The result does not come back as a return value; it arrives later through
        // mTokenResultListener.
        mPhoneNumberAuthHelper.getLoginToken(this, timeout);
    }

    /**
     * 用 Token 向服务器换取用户信息
     */
    public void getResultWithToken(String token) {
        // The SDK token is sent to the server as the access token.
        MYCodeDTO loginDto = new MYCodeDTO();
        loginDto.setAccessToken(token);

        Context context = this;

        // 请求自己的服务器，得到用户信息
        UserLogin userLogin = new UserLogin(this);
        userLogin.myLogin(loginDto, new HttpResponse() {
            @Override
            public void error(Throwable throwable) {
                switchToLoginAc();
            }

            @Override
            public void success(ResultBean resultBean) {
                // Requires both a true status and non-empty data. Otherwise, and on a network
                // error or an empty JWT subject, the activity falls back to LoginActivity.
                if (resultBean.isStatus() && !ObjectUtils.isEmpty(resultBean.getData())) {
                    String user = (JwtParse.parseJWT(
                            resultBean.getData().getString("user")
                    ).getSubject());
                    if (StringUtils.isEmpty(user)) {
                        switchToLoginAc();
                        return;
                    }

                    // 关闭授权页
                    mPhoneNumberAuthHelper.hideLoginLoading();
                    // The token listener is detached before the page closes, so later SDK
                    // callbacks do not reach this activity's handlers.
                    mPhoneNumberAuthHelper.setAuthListener(null);
                    mPhoneNumberAuthHelper.quitLoginPage();

                    // 保存用户信息
                    SpUtils.putString(context, "USER_PF", "user_details", user);
                    SpUtils.putString(context, "USER_PF", "token", resultBean.getDescription());

                    // 进入主界面
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    switchToLoginAc();
                }
            }
        });
    }

    /**
     * 切换到登录页
     */
    private void switchToLoginAc() {
        // Closes the page in the same order as the success path. finish() then removes this
        // screen, so Back from LoginActivity does not return here.
        mPhoneNumberAuthHelper.hideLoginLoading();
        mPhoneNumberAuthHelper.setAuthListener(null);
        mPhoneNumberAuthHelper.quitLoginPage();
        // 跳转入登录页面
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1002 is ignored. Only a cancelled result for request code 1 opens
        // MainActivity and finishes this screen.
        if (requestCode == 1002) {

        } else if (resultCode == RESULT_CANCELED && requestCode == 1) {
            Intent intent = new Intent(AliAuthLogin.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected int getLayOutId() {
        return R.layout.activity_ali_auth_login;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
