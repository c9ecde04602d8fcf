/*
 * Home screen shown when no user is logged in. Its only behaviour is that tapping the login label
 * calls LoginUtil.loginBreak with the host activity. The host must be a BaseActivity, and the view
 * holder is built in initView before the listener is attached.
 */
package com.telnevel.quanliangpromote.view.fragment;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.base.BaseFragment;
import com.telnevel.quanliangpromote.util.LoginUtil;

public class HomeUnLoginFragment extends BaseFragment {

    private BaseActivity baseActivity;

    private HomeUnLoginFragmentField homeUnLoginFragmentField;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) context;
    }

    @Override
    protected void initView() {
        homeUnLoginFragmentField = new HomeUnLoginFragmentField();
        initListenerBtnClick();
    }

    private void initListenerBtnClick() {
        // Passes the activity stored in onAttach, so the tap depends on onAttach having run first.
        homeUnLoginFragmentField.getLoginText().setOnClickListener(view -> LoginUtil.loginBreak(baseActivity));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_un_login_fragment;
    }

    private class HomeUnLoginFragmentField{
        private final TextView loginText = find(R.id.login_text);

        public TextView getLoginText() {
            return loginText;
        }
    }
}
