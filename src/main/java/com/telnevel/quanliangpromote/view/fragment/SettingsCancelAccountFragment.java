/*
 * Shows an account-deletion button whose confirmation dialog asks the server, via UserDetails, to
 * delete all user data. On success it wipes local caches, files, preferences and databases, then
 * restarts at LoginActivity in a new task. If the server call fails, or the preference or database
 * cleanup reports failure, it shows a toast instead. The dialog is dismissed in every outcome.
 */
package com.telnevel.quanliangpromote.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.CleanUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.base.BaseFragment;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.user.impl.UserDetails;
import com.telnevel.quanliangpromote.util.DataCleanManagerUtils;
import com.telnevel.quanliangpromote.util.DialogView;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.LoginActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingsCancelAccountFragment extends BaseFragment {
    private BaseActivity baseActivity;
    /**
     * Indexes are positional: 0 and 1 are the two button labels given to DialogView, 2 is the
     * message and 3 is the title. Reordering the static block changes which text goes where.
     */
    private static final List<String> DEFAULT_DIALOG_LIST = new ArrayList<>();

    private static final String CANCEL_ERROR = "注销暂时无法完成";

    static {
        String[] strings = {"取消", "确认", "注销后会删除账号所有信息并且该操作将不可恢复,您确认要注销账号吗?", "注销提示"};
        Collections.addAll(DEFAULT_DIALOG_LIST, strings);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_cancel_account_fragment;
    }

    /**
     * userDetails is created in initView with baseActivity, which relies on onAttach having
     * already run.
     */
    UserDetails userDetails;

    @Override
    protected void initView() {
        userDetails = new UserDetails(baseActivity);
        initCancelAccountBtn();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        this.baseActivity=(BaseActivity)context;
    }

    private void initCancelAccountBtn() {
        View button = find(R.id.cancel_account);
        button.setOnClickListener(v -> {
            DialogView dialogView = new DialogView(baseActivity, DEFAULT_DIALOG_LIST.get(0), DEFAULT_DIALOG_LIST.get(1));
            dialogView.setDialogMessage(DEFAULT_DIALOG_LIST.get(2));
            dialogView.setDialogTitle(DEFAULT_DIALOG_LIST.get(3));
            dialogView.setConfirmClickListener(new DialogView.ConfirmClickListener() {
                @Override
                public void confirmClickListener(Dialog dialog) {
                    dialogView.dismiss();
                }

                // The deletion request is sent from onCancelListener; confirmClickListener only
                // dismisses the dialog.
                @Override
                public void onCancelListener(Dialog dialog) {
                    // 进行注销
                    userDetails.deleteUserAllInfo(new HttpResponse() {
                        @Override
                        public void error(Throwable e) {
                            ToastUtils.toastShowMsg(baseActivity, CANCEL_ERROR);
                            dialogView.dismiss();
                        }

                        @Override
                        public void success(ResultBean bean) {
                            // 清除本地数据后回到登录界面
                            DataCleanManagerUtils.clearAllCache(baseActivity);
                            CleanUtils.cleanInternalCache();
                            CleanUtils.cleanInternalFiles();
                            SpUtils.deleteSpAllFile(baseActivity);
                            // With &&, cleanInternalDbs runs only when cleanInternalSp returned
                            // true. Navigation happens only if both report success; otherwise the
                            // user stays here and sees CANCEL_ERROR.
                            if(CleanUtils.cleanInternalSp()&&CleanUtils.cleanInternalDbs()){
                                Intent intent = new Intent(baseActivity, LoginActivity.class);
                                // CLEAR_TASK together with NEW_TASK removes the existing back
                                // stack, so LoginActivity becomes the only screen and Back cannot
                                // return to the deleted account's screens.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }else{
                                ToastUtils.toastShowMsg(baseActivity, CANCEL_ERROR);
                            }
                            dialogView.dismiss();
                        }
                    });
                }
            });
            dialogView.show();
        });
    }
}
