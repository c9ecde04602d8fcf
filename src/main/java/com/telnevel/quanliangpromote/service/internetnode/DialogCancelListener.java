/*
 * Cancel handler for the adapter's sign-in reminder dialog, which dismisses the adapter's
 * dialogView.
 */
package com.telnevel.quanliangpromote.service.internetnode;

import android.app.Dialog;

import com.telnevel.quanliangpromote.util.DialogView;

/**
 * @ClassName DialogCancelListener
 * @Description : 登录提醒对话框的取消事件
 */
class DialogCancelListener extends DialogView.ConfirmClickListener {
    final InternetNodeRecyclerAdapterService adapter;

    DialogCancelListener(InternetNodeRecyclerAdapterService adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCancelListener(Dialog dialog) {
        // The field is read at cancel time, so this dismisses whichever dialog the adapter built
        // last.
        adapter.dialogView.dismiss(); //取消对话框
    }
}
