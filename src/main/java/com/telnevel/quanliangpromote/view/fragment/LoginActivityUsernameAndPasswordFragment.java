/*
 * Drives the username-and-password login screen: it reads the two input fields, checks them and
 * the agreement flag, then calls UserLogin.login and handles the asynchronous result. On success
 * it saves the JWT subject and the returned description as the token in the "USER_PF" preferences,
 * then opens MainActivity in a fresh task. The host context is cast in onAttach to both
 * LoginFragment and LoginActivity. The activity pushes the agreement state in through
 * getUserLoginCheckbox. initView builds the view holder first, because every listener setup method
 * reads widgets from it.
 */
package com.telnevel.quanliangpromote.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseFragment;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.user.impl.UserLogin;
import com.telnevel.quanliangpromote.service.login.LoginFragment;
import com.telnevel.quanliangpromote.ui.DrawableEditText;
import com.telnevel.quanliangpromote.util.StringUtils;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.util.jwt.JwtParse;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.LoginActivity;
import com.telnevel.quanliangpromote.view.activity.MainActivity;

/**
 * 用户名和密码登录的fragment
 */
public class LoginActivityUsernameAndPasswordFragment extends BaseFragment implements LoginActivity.CountryI {
    /**
     * Holds the looked-up widgets. It stays null until initView runs, so any init method called
     * before that would throw a NullPointerException.
     */
    private LoginActivityUsernameAndPasswordField loginActivityUsernameAndPasswordFiled;
    /**
     * The same host context as baseActivity, viewed through the LoginFragment interface. It is
     * used to show the agreement reminder and to switch to the phone-code login.
     */
    private LoginFragment loginFragment;
    //父类Activity
    LoginActivity baseActivity;
    //是否同意服务协议和隐私
    private boolean userLoginCheckbox;
    //登录对象
    private UserLogin userLogin;

    /**
     * Layout inflated by BaseFragment; the widget ids looked up by the inner holder must exist in
     * it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_usernameandpassword_fragment;
    }

    /**
     * The holder is created before the listeners because each listener method fetches its widget
     * through it. userLogin gets baseActivity, which onAttach has already set.
     */
    @Override
    protected void initView() {
        //将Login布局引入,便于快速视图查找
        loginActivityUsernameAndPasswordFiled = new LoginActivityUsernameAndPasswordField();
        //登录对象实例

        userLogin = new UserLogin(baseActivity);

        //Tab切换
        initListenPassLogin();
        //切图标监听
        initListenPassEdit();
        //初始化用户名输入框
        initUserNameEdit();
        //初始化登录按钮
        initListenLoginButton();
        //密码和用户名输入监听
        initPAndUEditListen();
    }

    /**
     * Showing the fragment focuses the username field again. Hiding it wipes both fields, so typed
     * credentials are gone when the user returns.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initUserNameEdit();
        } else {
            clearInputEdit();
        }
    }

    /**
     * 对登录按钮进行监听
     */
    @SuppressLint("CheckResult")
    public void initListenLoginButton() {
        // The checks run in this order: username present, password present, agreement accepted,
        // minimum length. Each failure shows a toast and returns before any network call.
        loginActivityUsernameAndPasswordFiled.getUserLoginButton().setOnClickListener(v -> {
            EditText userName = loginActivityUsernameAndPasswordFiled.getUserLoginUsernameE();
            Editable passWord = loginActivityUsernameAndPasswordFiled.getUserLoginPasswordE().getText();
            Editable user = userName.getText();
            if (user == null || StringUtils.isEmpty(user.toString())) {
                ToastUtils.toastShowMsg(getContext(), "请输入账号");
                return;
            }
            if (passWord == null || StringUtils.isEmpty(passWord.toString())) {
                ToastUtils.toastShowMsg(getContext(), "请输入密码");
                return;
            }
            // This flag is false until the host activity calls getUserLoginCheckbox(true), so
            // login is refused by default.
            if (!userLoginCheckbox) {
                loginFragment.userAgreementRemind();
                ToastUtils.toastShowMsg(getContext(), "请同意隐私及服务协议");
                return;
            }
            String pass = passWord.toString();
            String username = user.toString();

            // Both strings are known to be non-empty here, so short input such as username
            // "abc12345" (8 characters) with password "1234567" (7) takes the first branch and
            // shows the at-least-8-characters message.
            if(StringUtils.isEmpty(pass,username) || pass.length() < 8 || username.length() < 8){
                if (!StringUtils.isEmpty(pass,username)){
                    ToastUtils.toastShowMsg(getContext(), "请输入至少8位数账号密码");
                    return;
                }else {
                    ToastUtils.toastShowMsg(getContext(), "请检查账号或密码");
                    return;
                }
            }
            // The login runs asynchronously; exactly one of error or success handles the reply,
            // and the button handler itself returns right away.
            userLogin.login(username, pass, new HttpResponse() {
                @Override
                public void error(Throwable throwable) {
                    // Transport failures only show a toast; the fields keep their text so the user
                    // can retry.
                    ToastUtils.toastShowMsg(getContext(), "0x12服务模块暂时繁忙,请重试");
                }

                @Override
                public void success(ResultBean resultBean) {
                    // Success needs both a true status and non-empty data. Any other reply falls
                    // through to the description toast and clears the inputs.
                    if (resultBean.isStatus() && !ObjectUtils.isEmpty(resultBean.getData())) {
                        // The "user" entry of the data is parsed as a JWT, and its subject becomes
                        // the stored user details.
                        String user_details = JwtParse.parseJWT(resultBean.getData().getString("user")).getSubject();
                        // An empty subject shows the server message and stops. Nothing is saved
                        // and the fields are not cleared.
                        if (StringUtils.isEmpty(user_details)){
                            Toast.makeText(baseActivity,resultBean.getMsg(),Toast.LENGTH_LONG).show();
                            return;
                        }
                        //jwt保存
                        SpUtils.putString(baseActivity, "USER_PF", "user_details", user_details);
                        //用户登录认证信息存储
                        SpUtils.putString(baseActivity, "USER_PF", "token", resultBean.getDescription());
                        //访问APP首页
                        Intent intent = new Intent(baseActivity, MainActivity.class);
                        //清除原有任务栈
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        //设置新任务栈
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // CLEAR_TASK together with NEW_TASK drops the login activity from the
                        // stack, so Back from MainActivity does not return here.
                        startActivity(intent);
                        return;
                    }
                    // Rejected logins show the server description and empty both fields.
                    ToastUtils.toastShowMsg(getContext(),resultBean.getDescription());
                    clearInputEdit();
                }
            });
        });
    }

    /**
     * 初始化用户名输入框
     */
    private void initUserNameEdit(){
        loginActivityUsernameAndPasswordFiled.getUserLoginUsernameE().requestFocus();
    }

    /**
     * 密码和用户名输入监听，超出指定长度提示
     */
    @SuppressLint("CheckResult")
    private void initPAndUEditListen() {
        // Both fields get a limit of 17; LTextWatcher cuts input reaching that length down to 16
        // characters.
        loginActivityUsernameAndPasswordFiled.getUserLoginUsernameE().addTextChangedListener(new LTextWatcher("输入账号超出限制", 17, loginActivityUsernameAndPasswordFiled.getUserLoginUsernameE()));
        loginActivityUsernameAndPasswordFiled.getUserLoginPasswordE().addTextChangedListener(new LTextWatcher("输入密码超出限制", 17, loginActivityUsernameAndPasswordFiled.getUserLoginPasswordE()));
    }

    /**
     * 清空登录文本（封装登录文本框）
     */
    public void clearInputEdit(){
        // Setting empty text also fires the length watchers, but at length 0 they do nothing.
        EditText userName = loginActivityUsernameAndPasswordFiled.getUserLoginUsernameE();
        DrawableEditText passWord = loginActivityUsernameAndPasswordFiled.getUserLoginPasswordE();
        userName.setText("");
        passWord.setText("");
    }

    /**
     * pass切换图标监听，和密码是否显示
     */
    @SuppressLint("CheckResult")
    private void initListenPassEdit() {
        DrawableEditText userLoginPasswordE = loginActivityUsernameAndPasswordFiled.getUserLoginPasswordE();
        // A one-element array lets the anonymous listener change the state. false means the
        // password is currently hidden, which matches the starting input type.
        final boolean[] flag = {false};
        userLoginPasswordE.setOnDrawableListener(new DrawableEditText.OnDrawableListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onDrawableRightClick() {
                // Clicks that arrive after the fragment is detached are ignored, because resources
                // come from the activity.
                if (getActivity() == null) {
                    return;
                }
                //密码以隐藏
                if (!flag[0]) {
                    Drawable showPasswordR = getActivity().getResources().getDrawable(R.drawable.show_password_icon, null);
                    // setCompoundDrawablesRelative uses the drawable's bounds, so they must be set
                    // first or the icon would not show.
                    showPasswordR.setBounds(0, 0, showPasswordR.getMinimumWidth(), showPasswordR.getMinimumHeight());
                    userLoginPasswordE.setCompoundDrawablesRelative(null, null, showPasswordR, null);
                    flag[0] = true;
                    // The eye icon and the input type change together, so the icon always reflects
                    // whether the text is visible.
                    switchEditTextType(true, userLoginPasswordE);
                    return;
                }
                //否则隐藏密码
                Drawable showPasswordR = getActivity().getResources().getDrawable(R.drawable.hidden_password_icon, null);
                showPasswordR.setBounds(0, 0, showPasswordR.getMinimumWidth(), showPasswordR.getMinimumHeight());
                userLoginPasswordE.setCompoundDrawablesRelative(null, null, showPasswordR, null);
                flag[0] = false;
                switchEditTextType(false, userLoginPasswordE);
            }

            @Override
            public void onDrawableLeftClick() {
            }
        });
    }

    /**
     * 切换密码输入框的明文/密文显示
     *
     * @param type true为明文显示
     */
    private void switchEditTextType(boolean type, DrawableEditText editText) {
        // Plain TYPE_CLASS_TEXT shows the characters; adding TYPE_TEXT_VARIATION_PASSWORD masks
        // them.
        if (type) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // After the input type changes, the cursor is put back at the end of the existing text so
        // typing continues from there.
        if (editText.getText() != null) {
            editText.setSelection(editText.getText().toString().length());
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both casts use the same context, so a host that is not a LoginActivity implementing
        // LoginFragment fails with ClassCastException at attach time.
        loginFragment = (LoginFragment) context;
        baseActivity = (LoginActivity) context;
    }

    @Override
    public void getCountryBundle(Bundle bundle) {

    }

    /**
     * 监听手机验证码登录
     */
    @SuppressLint("CheckResult")
    private void initListenPassLogin(){
        TextView phoneCodeLogin = loginActivityUsernameAndPasswordFiled.getPhoneCodeLogin();
        phoneCodeLogin.setOnClickListener(v -> {
            // Asks the host to switch fragments with status 1 when the phone-code link is tapped.
            loginFragment.loginFragmentSwitchStatus(1);
        });
    }

    @Override
    public void getUserLoginCheckbox(boolean userLoginCheckbox) {
        // The host activity calls this with the current checkbox state; the click handler reads
        // the stored value.
        this.userLoginCheckbox = userLoginCheckbox;
    }

    /**
     * 将Login控件快速引入，方便获取控件数据
     */
    private class LoginActivityUsernameAndPasswordField{
        private final TextView phoneCodeLogin;
        private final DrawableEditText userLoginPasswordE;
        private final EditText userLoginUsernameE;
        private final Button userLoginButton;

        /**
         * find is called in the constructor, so the holder can only be built once the fragment's
         * view exists, as it is in initView.
         */
        public LoginActivityUsernameAndPasswordField() {
            phoneCodeLogin = find(R.id.phone_code_login);
            userLoginPasswordE = find(R.id.user_login_password);
            userLoginUsernameE = find(R.id.user_login_username);
            userLoginButton = find(R.id.user_login_button);
        }

        public Button getUserLoginButton() {
            return userLoginButton;
        }

        public EditText getUserLoginUsernameE() {
            return userLoginUsernameE;
        }

        public TextView getPhoneCodeLogin() {
            return phoneCodeLogin;
        }

        public DrawableEditText getUserLoginPasswordE() {
            return userLoginPasswordE;
        }
    }

    /**
     * 文本框输入时的监听
     */
    private class LTextWatcher implements TextWatcher{
        String msg;
        int length;
        EditText editText;
        /**
         * 构建方法
         * @param msg 信息
         */
        LTextWatcher(String msg,int length,EditText editText){
            this.msg = msg;
            this.length = length;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Once the text reaches the limit, for example a 20-character paste with limit 17,
            // only the first 16 characters are kept and the toast is shown. The setText call
            // triggers this method again with 16 characters, which is below the limit, so it does
            // not loop.
            if (s.length() >= length){
                String substring = s.toString().substring(0, 16);
                editText.setText(substring);
                // Moves the cursor to the end of the shortened text; after setText it would
                // otherwise not be there.
                editText.setSelection(substring.length());
                ToastUtils.toastShowMsg(getContext(),msg);

            }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
