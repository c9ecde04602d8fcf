/*
 * Shows the submit button with a marquee-style animation on its shadow layout. Each click is
 * forwarded to the host activity through the SettingsUserPasswordActivityOnListenBtn interface, so
 * validation and submission happen outside this fragment.
 */
package com.telnevel.quanliangpromote.view.fragment;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.SettingsUserPasswordActivityOnListenBtn;
import com.telnevel.quanliangpromote.base.BaseFragment;
import com.telnevel.quanliangpromote.util.AnimationUtils;

public class SettingsUserPasswordSubmitFragment extends BaseFragment {

    private SettingsUserPasswordActivityOnListenBtn settingsUserPasswordActivityOnListenBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_user_password_submit_fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // The click listener and the animation are set up independently; both need views that find
        // looks up in this fragment's layout.
        initListenSubmitBtn();
        initBtnAni();
    }

    /** ********
     * 函数名称：initBtnAni
     * 函数功能：为按钮添加动画效果
     ********** */
    private void initBtnAni(){
        // 创建一个跑马灯动画
        Animation animation = AnimationUtils.getHorseRaceLamp(ScreenUtils.getScreenWidth(), 0, 0.6f, 0,false);
        // 获取布局中的 shadowLayout
        View shadowLayout = find(R.id.shadow_layout);
        // 为 shadowLayout 添加动画效果
        shadowLayout.startAnimation(animation);
    }

    /** ********
     * 函数名称：initListenSubmitBtn
     * 函数功能：初始化点击事件
     ********** */
    private void initListenSubmitBtn(){
        View submitUpPasBtn = find(R.id.submit_up_pas_btn);
        // The lambda reads the stored host at click time, so it relies on onAttach having run
        // before any click.
        submitUpPasBtn.setOnClickListener(v -> {
            settingsUserPasswordActivityOnListenBtn.onListenBtn();
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement SettingsUserPasswordActivityOnListenBtn, otherwise this
        // cast throws ClassCastException when the fragment attaches.
        settingsUserPasswordActivityOnListenBtn = (SettingsUserPasswordActivityOnListenBtn) context;
    }
}
