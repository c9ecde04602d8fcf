/*
 * Phone-number login page that formats the number as it is typed, checks it, and requests an SMS
 * code. The host must be both a LoginFragment and a LoginActivity. It pushes state in through the
 * CountryI callbacks: getCountryBundle sets the dial-code prefix and country label, and
 * getUserLoginCheckbox records the agreement box. Pressing the code button checks the number
 * against the prefix, then checks the agreement flag, then calls UserLogin.getPhoneCode. On
 * success it opens UserPhoneCodeActivity. Hiding the page clears the number and resets the
 * country.
 */
package com.telnevel.quanliangpromote.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseFragment;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.user.impl.UserLogin;
import com.telnevel.quanliangpromote.service.login.LoginFragment;
import com.telnevel.quanliangpromote.ui.EditTextWithText;
import com.telnevel.quanliangpromote.util.GooglePhoneNumberCheck;
import com.telnevel.quanliangpromote.util.StringUtils;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.view.activity.CountrySelectActivity;
import com.telnevel.quanliangpromote.view.activity.LoginActivity;
import com.telnevel.quanliangpromote.view.activity.UserPhoneCodeActivity;

public class LoginActivityPhoneCodeFragment extends BaseFragment implements LoginActivity.CountryI {

    private LoginActivityPhoneCodeFiled loginActivityPhoneCodeFiled;
    private EditTextWithText editTextWithText;
    private LoginFragment loginFragment;

    /**
     * Starts false, so the code button refuses to send until the host reports the agreement box as
     * ticked.
     */
    private boolean userLoginCheckbox = false;

    @Override
    protected void initView() {
        // The holder must exist before the init methods, which all read views from it.
        // initListenEditText also assigns editTextWithText, which the button handler and
        // getCountryBundle use.
        loginActivityPhoneCodeFiled = new LoginActivityPhoneCodeFiled();
        initListenEditText();
        initSelectCountry();
        initUserLoginButton();
        initListenPassLogin();
    }

    private void initSelectCountry() {
        loginActivityPhoneCodeFiled.getCountrySelectText().setOnClickListener(view -> startActivity(new Intent(getContext(), CountrySelectActivity.class)));
    }

    private void initUserLoginButton() {
        loginActivityPhoneCodeFiled.getUserGetCodeButton().setOnClickListener(view -> {
            Editable text = editTextWithText.getText();
            if(text==null){
                ToastUtils.toastShowMsg(getContext(), "请检查手机号是否正确");
            }
            // The text goes through StringUtils.replaceBlank, and this result is what the check,
            // the request and the next screen all receive.
            final String phone = StringUtils.replaceBlank(text.toString());
            // A failed number check shakes the field for one second, shows a toast and returns
            // before the agreement check or any request.
            if(!GooglePhoneNumberCheck.phoneNumberCheck(phone, editTextWithText.getLeadText())){
                YoYo.with(Techniques.Shake)
                        .duration(1000)
                        .repeat(0)
                        .playOn(editTextWithText);
                ToastUtils.toastShowMsg(getContext(), "请检查手机号是否正确");
                return;
            }
            // The flag is set only through getUserLoginCheckbox. When it is false, the host is
            // asked to draw attention to the agreement and nothing is sent.
            if(!userLoginCheckbox){
                loginFragment.userAgreementRemind();
                ToastUtils.toastShowMsg(getContext(), "请同意隐私及服务协议");
                return;
            }

            //发送验证码接口
            UserLogin userLogin = new UserLogin(loginActivity);
            // Both callbacks use loginActivity as the Toast context. Only a true status opens the
            // code screen; a false status shows the server message inside the braces.
            userLogin.getPhoneCode(phone, new HttpResponse() {
                @Override
                public void error(Throwable error) {
                    Toast.makeText(loginActivity,"验证码发送失败:{}",Toast.LENGTH_LONG).show();
                }

                @Override
                public void success(ResultBean success) {
                    if(success.isStatus()){
                        //发送成功，跳转
                        Intent intent = new Intent(getContext(), UserPhoneCodeActivity.class);
                        Bundle bundle = new Bundle();
                        // UserPhoneCodeActivity reads the number under the key "phone". It gets
                        // the normalized number, which never includes the lead prefix.
                        bundle.putString("phone",phone);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        Toast.makeText(loginActivity,"验证码发送失败:{"+success.getMsg()+"}",Toast.LENGTH_LONG).show();
                    }
                }
            });
        });
    }

    LoginActivity loginActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both casts apply to the same host, so it must extend LoginActivity and implement
        // LoginFragment, or attaching throws ClassCastException.
        loginFragment = (LoginFragment) context;
        loginActivity = (LoginActivity) context;
    }

    private void initListenPassLogin() {
        // switch to the password login page
        loginActivityPhoneCodeFiled.getPasswordLogin().setOnClickListener(view -> {
            loginFragment.loginFragmentSwitchStatus(2);
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown, the field takes focus. When hidden, the field is cleared and the country
        // goes back to the default, "+86 " with 中国.
        if(!hidden){
            loginActivityPhoneCodeFiled.getUserLoginPhoneEdit().requestFocus();
        }else{
            loginActivityPhoneCodeFiled.getUserLoginPhoneEdit().setText("");
            // Passing null selects the default branch of getCountryBundle.
            getCountryBundle(null);
        }
    }

    private void initListenEditText() {
        editTextWithText = loginActivityPhoneCodeFiled.getUserLoginPhoneEdit();
        // Same default prefix as the null branch of getCountryBundle.
        editTextWithText.setLeadText("+86 ");
        editTextWithText.requestFocus();
        editTextWithText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Empty text needs no formatting, so a cleared field is left alone.
                if(charSequence==null||charSequence.length()==0) return;
                // Rebuilds the text as groups of 3, 4 and 4 digits. Spaces are dropped unless they
                // sit at index 3 or 8. Once the builder reaches length 4 or 9, a space is inserted
                // before its last character. For example, typing 13812345678 yields 138 1234 5678.
                StringBuilder stringBuilder=new StringBuilder();
                for(int i=0;i<charSequence.length();i++){
                    if(i!=3&&i!=8&&charSequence.charAt(i)==' '){
                        continue;
                    }else{
                        stringBuilder.append(charSequence.charAt(i));
                        if((stringBuilder.length()==4||stringBuilder.length()==9)){
                            if(stringBuilder.charAt(stringBuilder.length()-1)==' '){
                                continue;
                            }else{
                                stringBuilder.insert(stringBuilder.length()-1,' ');
                            }
                        }
                    }}
                // Rewrites only when the result differs. setText fires this listener again, and
                // that second pass finds the text already formatted, which ends the cycle.
                if(!stringBuilder.toString().equals(charSequence.toString())){
                    // The cursor goes after the changed character. It moves one further past a
                    // space that was just inserted, or back one on delete. Example: typing the
                    // fourth digit of 1381 gives start 3 and before 0, and the builder 138 1 has a
                    // space at 3, so index becomes 5, right after the 1.
                    int index = start+1;
                    if(start<stringBuilder.length()&&stringBuilder.charAt(start)==' '){
                        if(before==0){
                            index++;
                        }else{
                            index--;
                        }
                    }else{
                        if(before==1){
                            index--;
                        }
                    }
                    editTextWithText.setText(stringBuilder.toString());
                    // Clamped so the selection never goes past the end of the new text.
                    editTextWithText.setSelection(Math.min(index, stringBuilder.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void getCountryBundle(Bundle bundle) {
        // With a bundle, the prefix is built from countryCode, so code 1 gives "+1 " and the label
        // comes from countryName. A null bundle restores the default.
        if(bundle!=null){
            editTextWithText.setLeadText("+"+bundle.getString("countryCode")+" ");
            loginActivityPhoneCodeFiled.getCountryNameText().setText(bundle.getString("countryName"));
        }else{
            editTextWithText.setLeadText("+86 ");
            loginActivityPhoneCodeFiled.getCountryNameText().setText("中国");
        }
    }

    @Override
    public void getUserLoginCheckbox(boolean userLoginCheckbox) {
        this.userLoginCheckbox = userLoginCheckbox;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_phone_code_fragment;
    }

    /**
     * Holds the page's views, each found once when the holder is constructed.
     */
    private class LoginActivityPhoneCodeFiled {
        private final EditTextWithText userLoginPhoneEdit = find(R.id.user_login_phone_edit);
        private final LinearLayout countrySelectText = find(R.id.country_select_text);
        private final Button userGetCodeButton = find(R.id.user_get_code_button);
        private final TextView countryNameText = find(R.id.country_name_text);
        private final TextView passwordLogin = find(R.id.password_login);

        public LinearLayout getCountrySelectText() {
            return countrySelectText;
        }

        public EditTextWithText getUserLoginPhoneEdit() {
            return userLoginPhoneEdit;
        }

        public Button getUserGetCodeButton() {
            return userGetCodeButton;
        }

        public TextView getCountryNameText() {
            return countryNameText;
        }

        public TextView getPasswordLogin() {
            return passwordLogin;
        }
    }
}
