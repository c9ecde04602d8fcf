/*
 * Login screen. It hosts either the phone-code or the username/password login fragment in one
 * frame and switches between them when a fragment calls loginFragmentSwitchStatus. countryI always
 * points at the fragment currently chosen, and receives the agreement checkbox state and any
 * extras delivered by onNewIntent. Once layout is done, the app-name texts slide, the logo scales
 * in, and a rubber-band effect then plays on the description. The two agreement links open
 * WebViewAgreementActivity with a "url" extra.
 */
package com.telnevel.quanliangpromote.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.service.login.LoginFragment;
import com.telnevel.quanliangpromote.util.AnimationUtils;
import com.telnevel.quanliangpromote.util.FragmentUtils;
import com.telnevel.quanliangpromote.view.fragment.LoginActivityPhoneCodeFragment;
import com.telnevel.quanliangpromote.view.fragment.LoginActivityUsernameAndPasswordFragment;
import com.telnevel.quanliangpromote.view.webview.WebViewAgreementActivity;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements LoginFragment {
    /**
     * Both fragments are created lazily and kept, so switching modes back and forth reuses the
     * same instances.
     */
    private LoginField loginField;
    private FragmentUtils fragmentUtils;
    private LoginActivityPhoneCodeFragment loginActivityPhoneCodeFragment;
    private LoginActivityUsernameAndPasswordFragment loginActivityUsernameAndPasswordFragment;
    /**
     * Stays null until loginModeFragmentStatus first picks a mode.
     */
    private CountryI countryI;

    @Override
    protected void initView() {
        loginField = new LoginField();
        // Bound to the login frame container, which is where every mode switch places its
        // fragment.
        fragmentUtils = new FragmentUtils(this, loginField.getLoginFrameLayoutId());
        //动画app名称
        initializationAppNameAnimation();
        // Phone-code mode is chosen first, and countryI is set before the checkbox listener below
        // can forward anything to it.
        loginModeFragmentStatus(1);
        initListenUserLoginCheckbox();
        initAgreementBtnClickListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getExtras returns null when the intent carries no extras, and that null is passed on
        // unchanged.
        Bundle bundle = intent.getExtras();
        // An intent that arrives before any mode has been chosen is ignored.
        if (!ObjectUtils.isEmpty(countryI)) {
            countryI.getCountryBundle(bundle);
        }
    }

    /*
     *点击用户协议和用户服务协议查看详情
     */
    private void initAgreementBtnClickListener() {
        TextView appServiceAgreement = loginField.getAppServiceAgreement();
        TextView appUserAgreement = loginField.getAppUserAgreement();
        appServiceAgreement.setOnClickListener(view -> {
            Intent intent = new Intent(LoginActivity.this, WebViewAgreementActivity.class);
            // Both links start the same web view activity and differ only in the "url" extra.
            intent.putExtra("url", "https://www.appsite.example/app_service_agreement.html");
            startActivity(intent);
        });
        appUserAgreement.setOnClickListener(view -> {
            Intent intent = new Intent(LoginActivity.this, WebViewAgreementActivity.class);
            intent.putExtra("url", "https://www.appsite.example/app_user_agreement.html");
            startActivity(intent);
        });
    }

    /**
     * status 1 selects phone-code login and 2 selects username/password. Any other value keeps the
     * current fragment and countryI.
     */
    private void loginModeFragmentStatus(int status) {
        switch (status) {
            case 1:
                if (ObjectUtils.isEmpty(loginActivityPhoneCodeFragment)) {
                    loginActivityPhoneCodeFragment = new LoginActivityPhoneCodeFragment();
                }
                countryI = loginActivityPhoneCodeFragment;
                // The other mode's fragment is passed along; it stays null until that mode has
                // been opened once.
                fragmentUtils.beginTransaction(loginActivityPhoneCodeFragment, loginActivityUsernameAndPasswordFragment);
                break;
            case 2:
                if (ObjectUtils.isEmpty(loginActivityUsernameAndPasswordFragment)) {
                    loginActivityUsernameAndPasswordFragment = new LoginActivityUsernameAndPasswordFragment();
                }
                countryI = loginActivityUsernameAndPasswordFragment;
                fragmentUtils.beginTransaction(loginActivityUsernameAndPasswordFragment, loginActivityPhoneCodeFragment);
                break;
        }
        // Pushes the current checkbox state into the newly chosen fragment. For example, if the
        // user ticks the box in phone mode and then switches to mode 2, the username fragment
        // receives true right away.
        countryI.getUserLoginCheckbox(loginField.getUserLoginCheckbox().isChecked());
    }

    private void initListenUserLoginCheckbox() {
        // Only the fragment current at change time hears about the change; the other one catches
        // up through the push on its next switch.
        loginField.getUserLoginCheckbox().setOnCheckedChangeListener((compoundButton, isChecked) -> countryI.getUserLoginCheckbox(isChecked));
    }

    private void initializationAppNameAnimation() {
        // post defers the work until after layout, because getWidth returns 0 before the views are
        // measured.
        loginField.getLinearLayout().post(() -> {
            LinearLayout linearLayout = loginField.getLinearLayout();
            TextView appNameLeftText = loginField.getAppNameLeftText();
            // The left text travels the container width minus its own width; for example, a 600 px
            // container with 200 px text gives 400. The right text uses the negative of the same
            // kind of distance, so it moves the other way.
            Animation leftAnimation = AnimationUtils.getHorseRaceLamp(0, linearLayout.getWidth() - appNameLeftText.getWidth(), Animation.RELATIVE_TO_SELF,
                    0, false);
            appNameLeftText.startAnimation(leftAnimation);
            TextView appNameRightText = loginField.getAppNameRightText();
            Animation rightAnimation = AnimationUtils.getHorseRaceLamp(0, -(linearLayout.getWidth() - appNameRightText.getWidth()),
                    Animation.RELATIVE_TO_SELF, 0, false);
            appNameRightText.startAnimation(rightAnimation);
            ImageView loginLogo = loginField.getLoginLogo();
            // Scales the logo from 0.1 to full size around its centre (pivot 0.5, 0.5 relative to
            // itself).
            Animation logoAnimation = AnimationUtils.scaleAnimation(0.1f, 1, 0.1f, 1, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f, 1, 1);
            loginLogo.startAnimation(logoAnimation);
            // The rubber-band effect on the description is chained to the end of the right text's
            // slide, so it plays only after that slide finishes.
            rightAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // One 1000 ms rubber-band run on the description text, with repeat set to 0.
                    YoYo.with(Techniques.RubberBand)
                            .duration(1000)
                            .repeat(0)
                            .playOn(loginField.getAppDescriptionText());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        });
    }

    @Override
    protected int getLayOutId() {
        return R.layout.activity_login;
    }

    @Override
    public void loginFragmentSwitchStatus(int status) {
        // The login fragments call this through LoginFragment to switch between phone-code (1) and
        // username/password (2) mode.
        loginModeFragmentStatus(status);
    }

    /**
     * 提醒用户勾选协议
     */
    @Override
    public void userAgreementRemind() {
        //提醒用户勾选协议
        YoYo.with(Techniques.Shake)
                .duration(1000)
                .repeat(0)
                .playOn(loginField.getUserAgreementText());
    }

    /**
     * Caches the view references, looked up once with findView when the activity builds it in
     * initView.
     */
    class LoginField {
        private final TextView appNameLeftText;
        private final LinearLayout linearLayout;
        private final TextView appNameRightText;
        private final LinearLayout linearRightLayout;
        private final TextView appDescriptionText;
        private final ImageView loginLogo;
        private final CheckBox userLoginCheckbox;
        private final TextView userAgreementText;
        /**
         * Kept as an id because FragmentUtils takes the container id.
         */
        private final int loginFrameLayoutId = R.id.login_frameLayout;
        private final TextView appUserAgreement;
        private final TextView appServiceAgreement;

        public LoginField() {
            this.appNameLeftText = findView(R.id.app_name_left_text);
            this.linearLayout = findView(R.id.app_name_left_layout);
            this.appNameRightText = findView(R.id.app_name_right_text);
            this.linearRightLayout = findView(R.id.app_name_right_layout);
            this.appDescriptionText = findView(R.id.app_description_text);
            this.loginLogo = findView(R.id.login_log);
            this.userLoginCheckbox = findView(R.id.user_login_checkbox);
            this.userAgreementText = findView(R.id.user_agreement_text);
            this.appUserAgreement = findView(R.id.app_user_agreement);
            this.appServiceAgreement = findView(R.id.app_service_agreement);
        }

        public TextView getAppServiceAgreement() {
            return appServiceAgreement;
        }

        public TextView getAppUserAgreement() {
            return appUserAgreement;
        }

        public int getLoginFrameLayoutId() {
            return loginFrameLayoutId;
        }

        public CheckBox getUserLoginCheckbox() {
            return userLoginCheckbox;
        }

        public ImageView getLoginLogo() {
            return loginLogo;
        }

        public TextView getUserAgreementText() {
            return userAgreementText;
        }

        public TextView getAppNameLeftText() {
            return appNameLeftText;
        }

        public LinearLayout getLinearLayout() {
            return linearLayout;
        }

        public TextView getAppNameRightText() {
            return appNameRightText;
        }

        public LinearLayout getLinearRightLayout() {
            return linearRightLayout;
        }

        public TextView getAppDescriptionText() {
            return appDescriptionText;
        }

    }

    /**
     * Both login fragments implement this, which lets countryI hold either one. getCountryBundle
     * receives the extras from onNewIntent, and getUserLoginCheckbox receives the agreement
     * checkbox state.
     */
    public interface CountryI {
        void getCountryBundle(Bundle bundle);

        void getUserLoginCheckbox(boolean isCheck);
    }
}
