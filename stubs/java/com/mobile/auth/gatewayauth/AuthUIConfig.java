/*
 * Holds the auth page's look as plain fields that AuthUIConfig.Builder fills in: each setter
 * stores its argument, with no checks, and returns the builder for chaining. create() returns the
 * builder's single instance rather than a copy, so calling create() twice gives the same object,
 * and setter calls made after create() still change the config already returned.
 */
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the carrier one-tap login SDK's com.mobile.auth.gatewayauth.AuthUIConfig (not served
 * by any registry): the look of the auth page, built with AuthUIConfig.Builder and handed to
 * PhoneNumberAuthHelper.setAuthUIConfig. Every setter just stores its value.
 */
public class AuthUIConfig {

    private Drawable logoImgDrawable;
    private String sloganText;
    private int sloganTextColor;
    private String switchAccText;
    private int switchAccTextColor;
    private String appPrivacyOneName;
    private String appPrivacyOneUrl;
    private Drawable logBtnBackgroundDrawable;
    private String logBtnText;
    private String appPrivacyTwoName;
    private String appPrivacyTwoUrl;
    private int appPrivacyBaseColor;
    private int appPrivacyColor;
    private Drawable pageBackgroundDrawable;
    private boolean switchAccHidden;
    private boolean logBtnToastHidden;
    private int numberColor;
    private int navColor;
    private int statusBarColor;
    private int webViewStatusBarColor;
    private boolean lightColor;
    private int webNavTextSizeDp;
    private String authPageActInAnim;
    private String activityOutAnim;
    private String authPageActOutAnim;
    private String activityInAnim;
    private String vendorPrivacyPrefix;
    private String vendorPrivacySuffix;
    private String pageBackgroundPath;
    private String logoImgPath;
    private String logBtnBackgroundPath;
    private int screenOrientation;

    public static class Builder {

        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setLogoImgDrawable(Drawable logoImgDrawable) {
            config.logoImgDrawable = logoImgDrawable;
            return this;
        }

        public Builder setSloganText(String sloganText) {
            config.sloganText = sloganText;
            return this;
        }

        public Builder setSloganTextColor(int sloganTextColor) {
            config.sloganTextColor = sloganTextColor;
            return this;
        }

        public Builder setSwitchAccText(String switchAccText) {
            config.switchAccText = switchAccText;
            return this;
        }

        public Builder setSwitchAccTextColor(int switchAccTextColor) {
            config.switchAccTextColor = switchAccTextColor;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            config.appPrivacyOneName = name;
            config.appPrivacyOneUrl = url;
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable logBtnBackgroundDrawable) {
            config.logBtnBackgroundDrawable = logBtnBackgroundDrawable;
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            config.logBtnText = logBtnText;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.appPrivacyTwoName = name;
            config.appPrivacyTwoUrl = url;
            return this;
        }

        /**
         * baseColor 为协议说明文字颜色，color 为协议名称颜色
         */
        public Builder setAppPrivacyColor(int baseColor, int color) {
            config.appPrivacyBaseColor = baseColor;
            config.appPrivacyColor = color;
            return this;
        }

        public Builder setPageBackgroundDrawable(Drawable pageBackgroundDrawable) {
            config.pageBackgroundDrawable = pageBackgroundDrawable;
            return this;
        }

        public Builder setSwitchAccHidden(boolean switchAccHidden) {
            config.switchAccHidden = switchAccHidden;
            return this;
        }

        public Builder setLogBtnToastHidden(boolean logBtnToastHidden) {
            config.logBtnToastHidden = logBtnToastHidden;
            return this;
        }

        public Builder setNumberColor(int numberColor) {
            config.numberColor = numberColor;
            return this;
        }

        public Builder setNavColor(int navColor) {
            config.navColor = navColor;
            return this;
        }

        public Builder setStatusBarColor(int statusBarColor) {
            config.statusBarColor = statusBarColor;
            return this;
        }

        public Builder setWebViewStatusBarColor(int webViewStatusBarColor) {
            config.webViewStatusBarColor = webViewStatusBarColor;
            return this;
        }

        public Builder setLightColor(boolean lightColor) {
            config.lightColor = lightColor;
            return this;
        }

        public Builder setWebNavTextSizeDp(int webNavTextSizeDp) {
            config.webNavTextSizeDp = webNavTextSizeDp;
            return this;
        }

        /**
         * 授权页进入动画，以及此时上一页的退出动画（动画资源名）
         */
        public Builder setAuthPageActIn(String authPageActInAnim, String activityOutAnim) {
            config.authPageActInAnim = authPageActInAnim;
            config.activityOutAnim = activityOutAnim;
            return this;
        }

        /**
         * 授权页退出动画，以及此时下一页的进入动画（动画资源名）
         */
        public Builder setAuthPageActOut(String authPageActOutAnim, String activityInAnim) {
            config.authPageActOutAnim = authPageActOutAnim;
            config.activityInAnim = activityInAnim;
            return this;
        }

        public Builder setVendorPrivacyPrefix(String vendorPrivacyPrefix) {
            config.vendorPrivacyPrefix = vendorPrivacyPrefix;
            return this;
        }

        public Builder setVendorPrivacySuffix(String vendorPrivacySuffix) {
            config.vendorPrivacySuffix = vendorPrivacySuffix;
            return this;
        }

        public Builder setPageBackgroundPath(String pageBackgroundPath) {
            config.pageBackgroundPath = pageBackgroundPath;
            return this;
        }

        public Builder setLogoImgPath(String logoImgPath) {
            config.logoImgPath = logoImgPath;
            return this;
        }

        public Builder setLogBtnBackgroundPath(String logBtnBackgroundPath) {
            config.logBtnBackgroundPath = logBtnBackgroundPath;
            return this;
        }

        public Builder setScreenOrientation(int screenOrientation) {
            config.screenOrientation = screenOrientation;
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}
