/*
 * Abstract base for auth-page configurations; it keeps the activity and SDK helper in public
 * fields for subclasses. The static init factory always returns a FullPortConfig, so callers only
 * call configAuthPage without choosing a layout.
 */
package com.telnevel.quanliangpromote.view.activity.autoAuthLogin;

import com.telnevel.quanliangpromote.base.BaseActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public abstract class BaseUIConfig {
    public BaseActivity mContext; // 上下文对象
    public PhoneNumberAuthHelper mAuthHelper; // 授权 SDK 核心类

    /**
     * Only stores the two references; nothing is shown until configAuthPage runs.
     */
    public BaseUIConfig(BaseActivity context, PhoneNumberAuthHelper phoneNumberAuthHelper) {
        mContext = context;
        mAuthHelper = phoneNumberAuthHelper;
    }

    /**
     * 创建当前授权登录界面的全屏竖屏登录配置
     *
     * @param context 上下文
     * @param phoneNumberAuthHelper 授权 SDK 核心类
     * @return 授权页配置
     */
    public static BaseUIConfig init(BaseActivity context, PhoneNumberAuthHelper phoneNumberAuthHelper) {
        return new FullPortConfig(context, phoneNumberAuthHelper);
    }

    /**
     * 配置授权页面并拉起
     */
    public abstract void configAuthPage();
}
