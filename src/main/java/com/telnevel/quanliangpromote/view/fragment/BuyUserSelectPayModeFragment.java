/*
 * Lets the buyer pick a payment mode inside BuyActivity and reports the choice back to the host.
 * The host captured in onAttach serves both as the UserPayMode listener and as the BuyActivity
 * whose userPayHide runs when the hide image is tapped. initView builds the view holder first,
 * because both listener setups read their views from it.
 */
package com.telnevel.quanliangpromote.view.fragment;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseFragment;
import com.telnevel.quanliangpromote.model.dao.VipSectionDao;
import com.telnevel.quanliangpromote.view.activity.BuyActivity;

public class BuyUserSelectPayModeFragment extends BaseFragment {

    private BuyUserSelectPayModeFragmentFiled buyUserSelectPayModeFragmentFiled;

    private UserPayMode userPayMode;

    private BuyActivity activity;


    @Override
    protected void initView() {
        buyUserSelectPayModeFragmentFiled = new BuyUserSelectPayModeFragmentFiled();
        userPayHideInit();
        payListenInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void userPayHideInit(){
        buyUserSelectPayModeFragmentFiled.getHidePayImg().setOnClickListener(v->{
            activity.userPayHide();
        });
    }


    /**
     * The host activity implements this contract; getUserPayMode receives the chosen mode as an
     * int, and selecting the zfb row reports 0.
     */
    public interface UserPayMode {
        /**
         * 获取用户的支付模式
         */
        void getUserPayMode(int payMode);

        /**
         * 获取用户的支付价格
         */
        void getPayPrice(VipSectionDao vipSectionDao);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields are set only when the host implements UserPayMode. Such a host must also be
        // a BuyActivity, or the second cast throws ClassCastException.
        if (context instanceof UserPayMode) {
            userPayMode = (UserPayMode) context;
            activity = (BuyActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        userPayMode = null;
    }

    /**
     * 根据用户选择的支付模式切换
     */

    private void payListenInit() {
        CheckBox wxCheckBox = buyUserSelectPayModeFragmentFiled.getWxPayCheckBox();
        CheckBox zfbCheckBox = buyUserSelectPayModeFragmentFiled.getZfbPayCheckBox();

        LinearLayout wxPayModelSwitch = buyUserSelectPayModeFragmentFiled.getWxPayLinearLayout();
        LinearLayout zfbPayModelSwitch = buyUserSelectPayModeFragmentFiled.getZfbPayLinearLayout();

        // The checkbox ignores direct taps, so its state changes only through the row's click
        // listener below.
        zfbCheckBox.setClickable(false);

        zfbPayModelSwitch.setOnClickListener(v -> {
            // Acting only when the box is unchecked makes repeat taps on an already selected row
            // do nothing, so the host hears about a mode once per change.
            if (!zfbCheckBox.isChecked()) {
                userPayMode.getUserPayMode(0);
                // The other option is cleared before this one is checked, so at most one mode is
                // checked.
                wxPayModelSwitch(false);
                zfbPayModelSwitch(true);
            }
        });
    }


    private void wxPayModelSwitch(boolean mode) {
        CheckBox wxPayCheckBox = buyUserSelectPayModeFragmentFiled.getWxPayCheckBox();
        //微信支付选项未绑定视图时跳过
        if (wxPayCheckBox != null) {
            wxPayCheckBox.setChecked(mode);
        }
    }

    private void zfbPayModelSwitch(boolean mode) {
        buyUserSelectPayModeFragmentFiled.getZfbPayCheckBox().setChecked(mode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_user_pay_select_mode_fragment;
    }

    /**
     * Holds the fragment's views. The initialisers call find when the holder is built in initView,
     * and views without an initialiser stay null.
     */
    private class BuyUserSelectPayModeFragmentFiled{
        private ImageView hidePayImg = find(R.id.hide_pay_img);
        private CheckBox wxPayCheckBox;
        private CheckBox zfbPayCheckBox = find(R.id.zfb_pay_checkBox);

        private LinearLayout wxPayLinearLayout;

        private LinearLayout zfbPayLinearLayout = find(R.id.zfb_pay_linearLayout);

        public LinearLayout getZfbPayLinearLayout() {
            return zfbPayLinearLayout;
        }

        public LinearLayout getWxPayLinearLayout() {
            return wxPayLinearLayout;
        }

        public ImageView getHidePayImg() {
            return hidePayImg;
        }

        public CheckBox getZfbPayCheckBox() {
            return zfbPayCheckBox;
        }

        public CheckBox getWxPayCheckBox() {
            return wxPayCheckBox;
        }
    }
}
