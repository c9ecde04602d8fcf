/*
 * Drives a password-setup screen that first fills in a verification code by itself, then reveals
 * the password entry and submit fragments. initView builds the view holder, fragment helper and
 * info dialog, then wires the code field, starts the spinning code image, binds the info button,
 * places the header fragment and copies a "phone" intent extra into the phone field. When the spin
 * ends, a random number is written into the code field. Once that field's text reaches six
 * characters, its text watcher hides the keyboard and attaches both fragments. Button callbacks
 * arriving through onListenBtn are passed on to the password fragment once it exists.
 */
package com.telnevel.quanliangpromote.view.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.SettingsUserPasswordActivityOnListenBtn;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.util.AnimationUtils;
import com.telnevel.quanliangpromote.util.DialogView;
import com.telnevel.quanliangpromote.util.FragmentUtils;
import com.telnevel.quanliangpromote.util.RandomUtils;
import com.telnevel.quanliangpromote.util.StringUtils;
import com.telnevel.quanliangpromote.util.UiUtils;
import com.telnevel.quanliangpromote.view.fragment.HeaderFragment;
import com.telnevel.quanliangpromote.view.fragment.SettingsUserPasswordFragment;
import com.telnevel.quanliangpromote.view.fragment.SettingsUserPasswordSubmitFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingsUserPasswordActivity extends BaseActivity implements SettingsUserPasswordActivityOnListenBtn {
    /**
     * Holder for views and container ids; it is created first in initView because every other init
     * step reads from it.
     */
    private SettingsUserPasswordFiled settingsUserPasswordFiled;
    private FragmentUtils fragmentUtils;
    private SettingsUserPasswordFragment settingsUserPasswordFragment;
    private SettingsUserPasswordSubmitFragment settingsUserPasswordSubmitFragment;
    /**
     * Stays null until the fragments are attached, so onListenBtn drops any call made before the
     * code is filled in.
     */
    private SettingsUserPasswordActivityOnListenBtn onListenBtn;
    DialogView dialogView;
    private static final String TITLE = "设置密码";
    /**
     * Dialog strings are read by index: 0 is the DialogView button text, 1 is the message and 2 is
     * the title, so reordering the addAll call below changes what each slot shows.
     */
    private static final List<String> DEFAULT_DIALOG_LIST = new ArrayList<>();

    static {
        Collections.addAll(DEFAULT_DIALOG_LIST, "确定", "    校验码是系统结合当前环境产生的一串双向非对称风控码,服务器端会根据风控码校验当前用户环境是否正常", "风控码说明");
    }

    @Override
    protected void initView() {
        settingsUserPasswordFiled = new SettingsUserPasswordFiled();
        fragmentUtils = new FragmentUtils(SettingsUserPasswordActivity.this);
        // Built before initListenBtn, which sets the title and message on this same instance.
        dialogView = new DialogView(this, DEFAULT_DIALOG_LIST.get(0));
        // initEdit runs before initEnvironmentCheck so the text watcher is already registered when
        // the animation end writes the generated code.
        initEdit();
        initEnvironmentCheck();
        initListenBtn();
        initHeaderFragment();
        initPhoneNumber();
    }

    private void initPhoneNumber() {
        // The extra is optional; a missing or empty value leaves the phone field as laid out.
        final String phone = getIntent().getStringExtra("phone");
        if (!StringUtils.isEmpty(phone)) {
            settingsUserPasswordFiled.getPhoneNumber().setText(phone);
        }
    }

    private void initHeaderFragment() {
        final HeaderFragment headerFragment = new HeaderFragment(TITLE);
        // Puts the header into the container whose id the view holder keeps.
        fragmentUtils.beginTransaction(headerFragment, settingsUserPasswordFiled.getHeaderFragment());
    }

    private void initListenBtn() {
        final Button environmentKey = settingsUserPasswordFiled.getEnvironmentKey();
        // Title and message are set once here; each click only replaces the listener and shows the
        // same dialog.
        dialogView.setDialogTitle(DEFAULT_DIALOG_LIST.get(2));
        dialogView.setDialogMessage(DEFAULT_DIALOG_LIST.get(1));
        // A new ConfirmClickListener is set on every click, replacing the previous one, and its
        // cancel path dismisses the dialog.
        environmentKey.setOnClickListener(view -> {
            //显示dialog
            dialogView.setConfirmClickListener(new DialogView.ConfirmClickListener() {
                @Override
                public void onCancelListener(Dialog dialog) {
                    dialogView.dismiss();
                }

                @Override
                public void confirmClickListener(Dialog dialog) {

                }
            });
            dialogView.show();
        });
    }

    private void initEnvironmentCheck() {
        final EditText verificationCodeEdit = settingsUserPasswordFiled.getVerificationCodeEdit();
        // Disabled so the user cannot type; the code only arrives from the animation end below.
        verificationCodeEdit.setEnabled(false);
        final ImageView verificationCodeImg = settingsUserPasswordFiled.getVerificationCodeImg();
        final RotateAnimation rotateAnimation = AnimationUtils.getRotateAnimation(0f, 660f, 3f, 0);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                verificationCodeImg.setImageResource(R.drawable.verification_code);
                verificationCodeEdit.setText(RandomUtils.generateAppointLengthRandomNumber() + "");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        verificationCodeImg.startAnimation(rotateAnimation);
    }

    private void initEdit() {
        settingsUserPasswordFiled.getVerificationCodeEdit().requestFocus();
        settingsUserPasswordFiled.getVerificationCodeEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Empty text, such as after clearing, is ignored.
                if (StringUtils.isEmpty(charSequence.toString())) {
                    return;
                }
                // The threshold is on length, not on digits: "123456" (length 6) passes and
                // "12345" does not. Any later change that keeps the length at six or more runs
                // this again.
                if (charSequence.toString().length() >= 6) {
                    UiUtils.hideKeyboard(settingsUserPasswordFiled.getVerificationCodeEdit(), SettingsUserPasswordActivity.this);
                    checkSettingsUserPasswordFragmentStatus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Creates each fragment lazily so repeated calls reuse the same instances. It then hands each
     * one to FragmentUtils.beginTransaction with its own container id.
     */
    private void checkSettingsUserPasswordFragmentStatus() {
        if (settingsUserPasswordFragment == null) {
            settingsUserPasswordFragment = new SettingsUserPasswordFragment();
        }
        if (settingsUserPasswordSubmitFragment == null) {
            settingsUserPasswordSubmitFragment = new SettingsUserPasswordSubmitFragment();
        }
        fragmentUtils.beginTransaction(settingsUserPasswordFragment, settingsUserPasswordFiled.getActivitySettingsUserPasswordFragment());
        fragmentUtils.beginTransaction(settingsUserPasswordSubmitFragment, settingsUserPasswordFiled.getActivitySettingsUserPasswordSubmitFragment());
        // From here on, onListenBtn forwards to the password fragment.
        onListenBtn = settingsUserPasswordFragment;
    }

    @Override
    public void onListenBtn() {
        // ObjectUtils.isEmpty treats null as empty, so nothing happens before
        // checkSettingsUserPasswordFragmentStatus has run.
        if (!ObjectUtils.isEmpty(onListenBtn)) {
            onListenBtn.onListenBtn();
        }
    }

    @Override
    protected int getLayOutId() {
        return R.layout.activity_settings_user_password;
    }

    /**
     * Looks up every view and container id once in its constructor; the fields are final, so each
     * getter returns the same object for the activity's life.
     */
    private class SettingsUserPasswordFiled {
        private final ImageView verificationCodeImg;
        private final EditText verificationCodeEdit;
        private final int headerFragment;
        private final TextView phoneNumber;

        private SettingsUserPasswordFiled() {
            verificationCodeEdit = findView(R.id.verification_code_edit);
            environmentKey = findView(R.id.get_environment_key);
            activitySettingsUserPasswordFragment = R.id.activity_settings_user_password_fragment;
            activitySettingsUserPasswordSubmitFragment = R.id.activity_settings_user_password_submit_fragment;
            verificationCodeImg = findView(R.id.verification_code_img);
            headerFragment = R.id.header_fragment;
            phoneNumber = findView(R.id.phone_number);
        }

        public TextView getPhoneNumber() {
            return phoneNumber;
        }

        public int getHeaderFragment() {
            return headerFragment;
        }

        public ImageView getVerificationCodeImg() {
            return verificationCodeImg;
        }

        public Button getEnvironmentKey() {
            return environmentKey;
        }

        private final Button environmentKey;
        private final int activitySettingsUserPasswordSubmitFragment;
        private final int activitySettingsUserPasswordFragment;

        public int getActivitySettingsUserPasswordSubmitFragment() {
            return activitySettingsUserPasswordSubmitFragment;
        }

        public int getActivitySettingsUserPasswordFragment() {
            return activitySettingsUserPasswordFragment;
        }


        public EditText getVerificationCodeEdit() {
            return verificationCodeEdit;
        }
    }
}
