/*
 * Lets a user sign in with an SMS code sent to the phone number passed in the launch extras. A
 * Handler drives two UI effects: message 1 ticks the resend countdown once a second, and message 2
 * shakes the PIN field red and clears it after a rejected code. Once six characters are typed, the
 * code and phone number are posted through UserLogin. On a verified reply, the decoded user
 * subject and the token go to shared preferences and MainActivity starts in a fresh task.
 */
package com.telnevel.quanliangpromote.view.activity;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.blankj.utilcode.util.ObjectUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.user.impl.UserLogin;
import com.telnevel.quanliangpromote.model.PhoneCodeDTO;
import com.telnevel.quanliangpromote.util.StringUtils;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.util.jwt.JwtParse;
import com.telnevel.quanliangpromote.util.loading.ColorUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;

public class UserPhoneCodeActivity extends BaseActivity {
    private UserPhoneCodeField userPhoneCodeField;
    private String phone;
    private UserLogin userLogin;

    /**
     * Seconds left on the resend countdown. Message 1 decrements it and resets it to 60 at zero,
     * so the next tap starts a full minute again.
     */
    private int codeCount = 60;

    /**
     * Created during activity construction, so it posts to the main looper. The failed-login
     * callbacks reach the PIN field only through message 2.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    TextView textView = userPhoneCodeField.getResetGetPhoneCodeText();

                    // Each tick reposts itself one second later while time remains, so one message
                    // keeps the loop alive. Values below ten are zero-padded: codeCount 7 shows
                    // "07" and becomes 6. After the tick that shows "01" and sets 0, the next tick
                    // restores the button.
                    if (codeCount > 0) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                        textView.setText((codeCount < 10 ? "0" + codeCount : codeCount + "")
                                + "秒后重新获取验证码");
                        codeCount--;
                    } else {
                        // The resend text becomes clickable again only here, so a second tap
                        // cannot start a parallel countdown chain while one is running.
                        codeCount = 60;
                        textView.setClickable(true);
                        textView.setText("重新获取验证码");
                    }
                    break;

                case 2:

                    PinEntryEditText pinEntryEditText = userPhoneCodeField.getUserPhoneCodeText();
                    YoYo.AnimationComposer composer = YoYo.with(Techniques.Shake);
                    // repeat(0) plays the shake once, lasting one second.
                    composer.duration(1000).repeat(0);

                    // The lines turn red for the shake. The onEnd callback below restores
                    // dodgerblue, empties the field and shows the error toast, so the user retypes
                    // only after the animation ends.
                    pinEntryEditText.setPinLineColors(ColorStateList
                            .valueOf(ColorUtils.colorToHEX(UserPhoneCodeActivity.this, R.color.red)));

                    composer.onEnd(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                            pinEntryEditText.setPinLineColors(ColorStateList
                                    .valueOf(ColorUtils.colorToHEX(UserPhoneCodeActivity.this, R.color.dodgerblue)));
                            pinEntryEditText.setText("");
                            ToastUtils.toastShowMsg(UserPhoneCodeActivity.this, "验证码不正确");
                        }
                    }).playOn(pinEntryEditText);
                    break;
            }
        }
    };

    @Override
    protected int getLayOutId() {
        return R.layout.activity_user_phone_code;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping pending messages stops the self-reposting countdown, and any queued shake,
            // from running against the views of a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override // 初始化组件
    protected void initView() {
        userPhoneCodeField = new UserPhoneCodeField();
        // Expects the launching intent to carry extras with a "phone" entry. The label is filled
        // only when that value is non-empty.
        Bundle bundle = getIntent().getExtras();

        phone = bundle.getString("phone");
        if (!StringUtils.isEmpty(phone)) {
            userPhoneCodeField.getSendToUserCodeText()
                    .setText(
                            String.format("已发送短信验证码至%s", phone)
                    );
        }

        userLogin = new UserLogin(this);

        initListenUserPhoneCodeInput();
        breakBeforeView();

        // Tapping resend does nothing without a phone number. Otherwise it disables itself, starts
        // the countdown and requests a new code. The countdown runs whether or not the request
        // succeeds; only the toast reports the outcome.
        userPhoneCodeField.getResetGetPhoneCodeText().setOnClickListener(view -> {
            if (StringUtils.isEmpty(phone)) return;

            userPhoneCodeField.getResetGetPhoneCodeText().setClickable(false);
            handler.sendEmptyMessageDelayed(1, 1000);

            userLogin.getPhoneCode(phone, new HttpResponse() {
                @Override
                public void error(Throwable throwable) {
                    Toast.makeText(UserPhoneCodeActivity.this, "验证码发送失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void success(ResultBean resultBean) {
                    if (resultBean.isStatus()) {
                        Toast.makeText(UserPhoneCodeActivity.this, "验证码发送成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(UserPhoneCodeActivity.this, "验证码发送失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
        });

    }

    private void breakBeforeView() {
        userPhoneCodeField.getPromoteModelActivityBackImg().setOnClickListener(view -> {
            finish();
        });
    }

    private void initListenUserPhoneCodeInput() {
        userPhoneCodeField.getUserPhoneCodeText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A login request is sent only once the text reaches six characters; typing the
                // sixth digit of "123456" triggers it. Shorter input, including the empty text
                // left by the shake callback, returns early.
                if (ObjectUtils.isEmpty(s) || StringUtils.isEmpty(s.toString()) || (s.toString().length() < 6)) {
                    return;
                }
                // An anonymous PhoneCodeDTO subclass whose initializer block sets both fields.
                PhoneCodeDTO phoneCodeDTO = new PhoneCodeDTO() {{
                    // The code travels as a number, so leading zeros are not kept: "012345"
                    // becomes 12345.
                    setCode(Integer.valueOf(s.toString()));
                    setPhoneNumber(phone);
                }};

                userLogin.phoneNumberCodeLogin(phoneCodeDTO, new HttpResponse() {
                    @Override
                    public void error(Throwable throwable) {
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void success(ResultBean resultBean) {
                        // A false status or empty data is handled the same as a network error: the
                        // field shakes through message 2.
                        if (!resultBean.isStatus() || ObjectUtils.isEmpty(resultBean.getData())) {
                            handler.sendEmptyMessage(2);
                        } else {
                            // The "user" entry of data is a JWT, and its subject is what gets
                            // stored as the user details. An empty subject shows the server
                            // message and leaves the user on this screen.
                            String user = (JwtParse.parseJWT(
                                    resultBean.getData().getString("user")
                            ).getSubject());
                            if (StringUtils.isEmpty(user)) {
                                Toast.makeText(UserPhoneCodeActivity.this, resultBean.getMsg(), Toast.LENGTH_LONG).show();
                                return;
                            }

                            SpUtils.putString(UserPhoneCodeActivity.this, "USER_PF", "user_details", user);
                            // The token is taken from the response description, not from data.
                            // Both values go to the "USER_PF" preferences file.
                            SpUtils.putString(UserPhoneCodeActivity.this, "USER_PF", "token", resultBean.getDescription());

                            Intent intent = new Intent(UserPhoneCodeActivity.this, MainActivity.class);
                            // CLEAR_TASK together with NEW_TASK empties the back stack, so Back
                            // from MainActivity cannot return to this screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            return;
                        }
                    }
                });

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Looks up the four views once, through findView, at construction. It must therefore be
     * created where findView can resolve this layout's ids, as initView does.
     */
    private class UserPhoneCodeField {
        // .user_phone_code_text
        private PinEntryEditText userPhoneCodeText;
        // .send_to_user_code_text
        private TextView sendToUserCodeText;
        // .reset_get_phone_code_text
        private TextView resetGetPhoneCodeText;
        private ImageView promoteModelActivityBackImg;

        public UserPhoneCodeField() {
            userPhoneCodeText = findView(R.id.user_phone_code_text);
            sendToUserCodeText = findView(R.id.send_to_user_code_text);
            resetGetPhoneCodeText = findView(R.id.reset_get_phone_code_text);
            promoteModelActivityBackImg = findView(R.id.promote_model_activity_back_img);
        }

        public PinEntryEditText getUserPhoneCodeText() {
            return userPhoneCodeText;
        }

        public TextView getSendToUserCodeText() {
            return sendToUserCodeText;
        }

        public TextView getResetGetPhoneCodeText() {
            return resetGetPhoneCodeText;
        }

        public ImageView getPromoteModelActivityBackImg() {
            return promoteModelActivityBackImg;
        }
    }
}
