/*
 * Sets up the full-screen, portrait one-click phone-number login page on the helper and activity
 * held by the base class. It first registers a click listener that reacts to the page's
 * switch-login, close and agreement-checkbox events. It then removes previously registered XML and
 * view configs, builds the page's look with AuthUIConfig.Builder and hands the result to the
 * helper.
 */
package com.telnevel.quanliangpromote.view.activity.autoAuthLogin;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.view.activity.LoginActivity;
import com.telnevel.quanliangpromote.view.activity.MainActivity;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public class FullPortConfig extends BaseUIConfig {
    private static final String TAG = FullPortConfig.class.getSimpleName();

    public FullPortConfig(BaseActivity activity, PhoneNumberAuthHelper helper) {
        super(activity, helper);
    }

    @Override
    public void configAuthPage() {
        //设置授权界面的点击回调
        mAuthHelper.setUIClickListener((code, context, jsonString) -> {
            // A null or empty callback string leaves jsonObj null, while text that fails to parse
            // gives an empty object instead of an exception.
            JSONObject jsonObj;
            try {
                jsonObj = !TextUtils.isEmpty(jsonString) ? JSONObject.parseObject(jsonString) : null;
            } catch (JSONException e) {
                jsonObj = new JSONObject();
            }
            switch (code) {
                case "700001"://切换其他登录方式
                    // 在授权登录页回调的状态码中，700001，表示用户点击切换按钮回调

                    mAuthHelper.setAuthListener(null);
                    mAuthHelper.quitLoginPage();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The current activity is finished before LoginActivity starts; with
                    // CLEAR_TOP, an existing LoginActivity in the task is brought forward and the
                    // activities above it are removed.
                    mContext.finish();
                    mContext.startActivity(intent);
                    break;
                case "700000":
                    // 关闭授权页
                    mAuthHelper.quitLoginPage();
                    Intent mainIntent = new Intent(mContext, MainActivity.class);
                    // CLEAR_TASK only works together with NEW_TASK: the existing task is emptied,
                    // so MainActivity becomes its root and Back does not return to the login
                    // screens.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(mainIntent);

                    break;
                case "700002"://同意协议
                    // Code 700002 carries an isChecked flag in its JSON; the agreement toast is
                    // shown only when the flag is false.
                    if (!jsonObj.getBoolean("isChecked"))
                        Toast.makeText(mContext, R.string.agreement, Toast.LENGTH_SHORT).show();
                    break;
            }
        });

        // Both removals run before the new config is applied, so custom XML layouts and views
        // registered by an earlier config are cleared first.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        int screenOrientation;
        // On API level 26 the page takes SCREEN_ORIENTATION_BEHIND, following the activity beneath
        // it. Every other level gets SENSOR_PORTRAIT, which allows both portrait directions.
        if (Build.VERSION.SDK_INT == 26) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        // The orientation chosen above is the only setting that depends on the device; every other
        // value comes from fixed resources or constants.
        AuthUIConfig authUIConfig = new AuthUIConfig.Builder()
                .setLogoImgDrawable(mContext.getResources().getDrawable(R.drawable.logo,null))
                .setSloganText(mContext.getString(R.string.app_description))
                .setSloganTextColor(Color.parseColor("#ffffff"))
                .setSwitchAccText("切换登录方式 >")
                .setSwitchAccTextColor(Color.parseColor("#000000"))
                .setAppPrivacyOne("《服务协议》","https://www.agreements.example/app_service_agreement.html")
                .setLogBtnBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.login_ali_auth_button,null))
                .setLogBtnText("登录")
                .setAppPrivacyTwo("《隐私协议》","https://www.agreements.example/app_user_agreement.html")
                .setAppPrivacyColor(Color.GRAY,Color.parseColor("#002E00"))
                .setPageBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ali_auth_login_background,null))
                .setSwitchAccHidden(false)
                .setLogBtnToastHidden(true)
                .setNumberColor(Color.parseColor("#1E90FF"))
                .setNavColor(Color.parseColor("#05BDDE"))
                .setStatusBarColor(Color.parseColor("#05BDDE"))
                .setWebViewStatusBarColor(Color.parseColor("#05BDDE"))
                .setLightColor(false)
                .setWebNavTextSizeDp(20)
                .setAuthPageActIn("main_enter_anim", "main_exit_anim")
                .setAuthPageActOut("main_enter_anim","main_exit_anim")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setLogoImgPath("mytel_app_launcher")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setScreenOrientation(screenOrientation)
                .create();
        // The built config takes effect only once it is passed to the helper here, after the click
        // listener is already set.
        mAuthHelper.setAuthUIConfig(authUIConfig);
    }
}
