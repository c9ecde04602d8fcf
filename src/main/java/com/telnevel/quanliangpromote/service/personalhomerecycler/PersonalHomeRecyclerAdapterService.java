/*
 * Fills a RecyclerView with a fixed list of account rows. The left label of each row comes from
 * StaticConstant.PersonalHome.PERSONAL_RECYCLER_LIST, and the row's position picks its right-hand
 * value and tap action. onCreateViewHolder captures the parent's Context and builds a UserDetails
 * from it. Both binding and the logout flow rely on those two fields, so nothing works before the
 * first holder is created. Row 3 opens a confirmation dialog; accepting it requests logout from
 * the server, wipes local caches, files, preferences and databases, then restarts at
 * LoginActivity.
 */
package com.telnevel.quanliangpromote.service.personalhomerecycler;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.base.StaticConstant;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.user.impl.UserDetails;
import com.telnevel.quanliangpromote.model.dao.UserDao;
import com.telnevel.quanliangpromote.util.DataCleanManagerUtils;
import com.telnevel.quanliangpromote.util.DialogView;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.util.UserUtils;
import com.telnevel.quanliangpromote.util.sp.SpUtils;
import com.telnevel.quanliangpromote.view.activity.LoginActivity;
import com.telnevel.quanliangpromote.view.activity.SettingsUserPasswordActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PersonalHomeRecyclerAdapterService extends RecyclerView.Adapter<PersonalHomeRecyclerAdapterService.ViewHolder> {

    /**
     * Its size sets the row count, and each index is the label for that position, so it must hold
     * at least four entries for the special rows at positions 0 to 3.
     */
    private final List<String> recyclerList = StaticConstant.PersonalHome.PERSONAL_RECYCLER_LIST;
    /**
     * Read by index in exitAccount: 0 and 1 are the two button labels, 2 is the message and 3 is
     * the title, so the static block must add them in exactly that order.
     */
    private static final List<String> DEFAULT_DIALOG_LIST = new ArrayList<>();

    /**
     * Right-hand marker for the rows that react to a tap (positions 1 and 3).
     */
    private static final String DEFAULT_IDENTIFY = "> ";
    private static final String USER_STATUS_FAIL = "异常";
    private static final String USER_STATUS = "正常";
    private static final String CANCEL_ERROR = "抱歉暂时无法完成";
    private static final String EXIT_SUCCESS = "退出登录成功";

    static {
        Collections.addAll(DEFAULT_DIALOG_LIST,
                "取消","确认","你确定要退出登录吗?","温馨提示");
    }

    /**
     * Shown on row 0 and passed to the password screen from row 1.
     */
    private final String phone;

    /**
     * Null until the first onCreateViewHolder call; after that it is used for the user lookup,
     * toasts, the dialog and starting activities.
     */
    private Context context;
    /**
     * Built from the parent context cast to BaseActivity, so the RecyclerView must be hosted in a
     * BaseActivity or holder creation throws ClassCastException.
     */
    private UserDetails userDetails;

    public PersonalHomeRecyclerAdapterService(String phone) {
        this.phone = phone;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        userDetails = new UserDetails((BaseActivity) context);
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.activity_personal_home_recycler, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        initHolderStatus(holder, position);
    }

    private void initHolderStatus(ViewHolder holder, int position) {
        // Position 0 shows the phone, 1 opens the password screen, 2 shows account status and 3
        // logs out; any position above 3 gets only its left label.
        switch (position) {
            case 3:
                holder.mainRelativeLayout.setOnClickListener(view -> exitAccount());
                holder.homeRecyclerRightValue.setText(DEFAULT_IDENTIFY);
                break;
            case 2:
                // Status shows USER_STATUS only when a stored user exists and its frozen status is
                // exactly 0. A missing user, or a frozen status of 1, both show USER_STATUS_FAIL.
                UserDao user = UserUtils.getUser(context);
                if(ObjectUtils.isEmpty(user)) {
                    holder.homeRecyclerRightValue.setText(USER_STATUS_FAIL);
                    break;
                }
                if(user.getFrozenStatus() != 0) {
                    holder.homeRecyclerRightValue.setText(USER_STATUS_FAIL);
                    break;
                }
                holder.homeRecyclerRightValue.setText(USER_STATUS);
                break;
            case 1:
                holder.homeRecyclerRightValue.setText(DEFAULT_IDENTIFY);
                holder.mainRelativeLayout.setOnClickListener(view -> {
                    Intent intent = new Intent(context, SettingsUserPasswordActivity.class);
                    // The password screen receives the number under the "phone" extra key.
                    intent.putExtra("phone",phone);
                    context.startActivity(intent);
                });
                break;
            case 0:
                holder.homeRecyclerRightValue.setText(phone + " ");
        }
        // Runs after every case, so each row gets its label from recyclerList whichever branch was
        // taken.
        holder.homeRecyclerLeftName.setText(recyclerList.get(position));
    }

    /**
     * The server logout runs only from the dialog's onCancelListener callback, while
     * confirmClickListener only closes the dialog.
     */
    private void exitAccount() {
        DialogView dialogView = new DialogView(context,DEFAULT_DIALOG_LIST.get(0), DEFAULT_DIALOG_LIST.get(1));
        dialogView.setDialogMessage(DEFAULT_DIALOG_LIST.get(2));
        dialogView.setDialogTitle(DEFAULT_DIALOG_LIST.get(3));
        dialogView.setConfirmClickListener(new DialogView.ConfirmClickListener() {
            @Override
            public void confirmClickListener(Dialog dialog) {
                dialogView.dismiss();
            }

            @Override
            public void onCancelListener(Dialog dialog) {
                userDetails.logout(new HttpResponse() {
                    @Override
                    public void error(Throwable throwable) {
                        // On failure nothing local is cleared and only CANCEL_ERROR is shown, so
                        // the session data on the device is left as it was.
                        ToastUtils.toastShowMsg(context,CANCEL_ERROR);
                    }

                    @Override
                    public void success(ResultBean resultBean) {
                        // The cache, internal files and every preference file are cleared
                        // unconditionally, before the last two wipes are checked.
                        DataCleanManagerUtils.clearAllCache(context);
                        CleanUtils.cleanInternalCache();
                        CleanUtils.cleanInternalFiles();
                        SpUtils.deleteSpAllFile(context);
                        // Because && short-circuits, databases are wiped only if the internal
                        // preferences wipe returns true. If either returns false, CANCEL_ERROR is
                        // shown and no navigation happens, even though the earlier data is already
                        // gone.
                        if(CleanUtils.cleanInternalSp() && CleanUtils.cleanInternalDbs()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            // CLEAR_TASK together with NEW_TASK empties the back stack, so
                            // pressing Back on the login screen cannot return to the signed-in
                            // screens.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            ToastUtils.toastShowMsg(context, EXIT_SUCCESS);
                        } else {
                            ToastUtils.toastShowMsg(context,CANCEL_ERROR);
                        }
                    }
                });

                // Closes the dialog right after the logout call is made, not inside the response
                // callbacks.
                dialogView.dismiss();
            }
        });
        dialogView.show();
    }

    @Override
    public int getItemCount() {
        return recyclerList.size();
    }

    /**
     * Holds the three child views that binding needs, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView homeRecyclerLeftName;
        private final TextView homeRecyclerRightValue;
        private final RelativeLayout mainRelativeLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            homeRecyclerLeftName = itemView.findViewById(R.id.home_recycler_left_name);
            homeRecyclerRightValue = itemView.findViewById(R.id.home_recycler_right_value);
            mainRelativeLayout = itemView.findViewById(R.id.main_relativeLayout);
        }
    }
}
