/*
 * Lets the user set a new password by typing it twice, and sends it to the server only once both
 * entries match and are at least 8 characters long. onAttach stores the host activity. initView
 * then builds the view holder, the UserDetails client and the success dialog. onListenBtn, called
 * through the SettingsUserPasswordActivityOnListenBtn interface, validates the input and submits
 * it. On success, confirming the dialog finishes the activity; on failure only a toast appears and
 * the screen stays open.
 */
package com.telnevel.quanliangpromote.view.fragment;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.SettingsUserPasswordActivityOnListenBtn;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.base.BaseFragment;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.user.impl.UserDetails;
import com.telnevel.quanliangpromote.util.StringUtils;
import com.telnevel.quanliangpromote.util.TipsDialogView;
import com.telnevel.quanliangpromote.util.ToastUtils;

public class SettingsUserPasswordFragment extends BaseFragment implements SettingsUserPasswordActivityOnListenBtn {
    private static final String INPUT_ERROR = "两次输入不正确请检查";
    private static final String INPUT_LENGTH_ERROR = "密码长度小于8位";
    private static final String DEFAULT_UPDATE_SUCCESS_TIPS = "修改成功";
    private static final String DEFAULT_UPDATE_FAIL_TIPS = "操作失败,当前环境异常";
    /**
     * Set in onAttach; initView and every toast read it, so initView must run after the fragment
     * is attached.
     */
    private BaseActivity baseActivity;
    private SettingsUserPasswordFiled settingsUserPasswordFiled;
    private UserDetails userDetails;
    private TipsDialogView tipsDialogView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_user_password_fragment;
    }

    @Override
    protected void initView() {
        // Creates the view holder first, because its constructor looks up the edit fields that the
        // rest of initView and onListenBtn use.
        settingsUserPasswordFiled = new SettingsUserPasswordFiled();
        EditText newPasswordEdit = settingsUserPasswordFiled.getNewPasswordEdit();
        newPasswordEdit.requestFocus();
        userDetails = new UserDetails(baseActivity);
        // Built once here and reused for every successful submit; confirming it finishes the host
        // activity.
        tipsDialogView = new TipsDialogView(baseActivity,true, DEFAULT_UPDATE_SUCCESS_TIPS);
        tipsDialogView.setConfirmClickListener(() -> baseActivity.finish());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The hosting context must be a BaseActivity, otherwise this cast throws
        // ClassCastException.
        baseActivity = (BaseActivity) context;
    }

    @Override
    public void onListenBtn() {
        EditText rightNewPasswordEdit = settingsUserPasswordFiled.getRightNewPasswordEdit();
        EditText newPasswordEdit = settingsUserPasswordFiled.getNewPasswordEdit();
        String rightNewPassword = rightNewPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        // Length is checked before equality, so an empty or short entry shows the length message
        // even when the two entries differ; for example, a 7-character password typed the same in
        // both fields is rejected here.
        if (StringUtils.isEmpty(rightNewPassword,newPassword) || rightNewPassword.length() < 8 || newPassword.length() < 8){
            ToastUtils.toastShowMsg(baseActivity,INPUT_LENGTH_ERROR);
            return;
        }
        if (!rightNewPassword.equals(newPassword)){
            ToastUtils.toastShowMsg(baseActivity, INPUT_ERROR);
            // On a mismatch only the confirmation field is cleared, so the first entry is kept and
            // the user retypes just the second.
            rightNewPasswordEdit.setText("");
            return;
        }
        // newPassword is sent; at this point it is known to equal rightNewPassword.
        userDetails.upUserPas(newPassword, new HttpResponse() {
            @Override
            public void error(Throwable throwable) {
                ToastUtils.toastShowMsg(baseActivity, DEFAULT_UPDATE_FAIL_TIPS);
            }

            @Override
            public void success(ResultBean resultBean) {
                // On success the dialog and toast are shown; the dialog's listener finishes the
                // activity when it closes.
                tipsDialogView.showDialogView();
                ToastUtils.toastShowMsg(baseActivity, DEFAULT_UPDATE_SUCCESS_TIPS);
            }

        });
    }

    /**
     * Holds the two password fields and the main layout, each looked up once with find when the
     * holder is created.
     */
    private class SettingsUserPasswordFiled {
        private final EditText newPasswordEdit;
        private final EditText rightNewPasswordEdit;
        private final LinearLayout mainLayout;

        public SettingsUserPasswordFiled() {
            newPasswordEdit = find(R.id.new_password_edit);
            rightNewPasswordEdit = find(R.id.right_new_password_edit);
            mainLayout = find(R.id.main_layout);
        }

        public LinearLayout getMainLayout() {
            return mainLayout;
        }

        public EditText getNewPasswordEdit() {
            return newPasswordEdit;
        }

        public EditText getRightNewPasswordEdit() {
            return rightNewPasswordEdit;
        }
    }
}
