package com.telnevel.quanliangpromote;

/**
 * 修改密码页的提交按钮回调: SettingsUserPasswordSubmitFragment hands the click to its host activity,
 * which hands it on to SettingsUserPasswordFragment.
 */
public interface SettingsUserPasswordActivityOnListenBtn {

    /**
     * 提交按钮被点击
     */
    void onListenBtn();
}
