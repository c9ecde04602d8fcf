/*
 * Runs the purchase screen. It shows plan prices, lets the user pick a payment channel in a
 * pay-mode fragment, creates an order on the server, and then hands off to Alipay or the WeChat
 * Open SDK. The pay-mode fragment reports back through the UserPayMode callbacks: getUserPayMode
 * sets payMode, and getPayPrice stores the chosen plan in vipSectionDao. Both pay paths build
 * their request from that stored plan. After a successful order response, the order is saved
 * locally through UserOrderPresenter, which is closed in onDestroy. initView must run first,
 * because the other methods read the view holder, FragmentUtils or PayOrderImpl that it creates.
 */
package com.telnevel.quanliangpromote.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.telnevel.quanliangpromote.R;
import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.buy.zfb.AliPayController;
import com.telnevel.quanliangpromote.database.room.entity.UserOrderRecordEntity;
import com.telnevel.quanliangpromote.database.room.rx.UserOrderPresenter;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.config.ResultBean;
import com.telnevel.quanliangpromote.http.pay.impl.PayOrderImpl;
import com.telnevel.quanliangpromote.model.VipSectionDTO;
import com.telnevel.quanliangpromote.model.WxAndroidReqDTO;
import com.telnevel.quanliangpromote.model.dao.VipSectionDao;
import com.telnevel.quanliangpromote.service.buy.BuyRecyclerServiceImpl;
import com.telnevel.quanliangpromote.util.AnimationUtils;
import com.telnevel.quanliangpromote.util.DateUtils;
import com.telnevel.quanliangpromote.util.DialogView;
import com.telnevel.quanliangpromote.util.FragmentUtils;
import com.telnevel.quanliangpromote.util.StringUtils;
import com.telnevel.quanliangpromote.util.ToastUtils;
import com.telnevel.quanliangpromote.view.fragment.BuyUserSelectPayModeFragment;
import com.telnevel.quanliangpromote.view.fragment.HeaderFragment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;

/**
 * 购买页面(通道：支付宝，微信发起支付)
 */
public class BuyActivity extends BaseActivity implements BuyUserSelectPayModeFragment.UserPayMode {

    private BuyActivityFiled buyActivityFiled;

    private FragmentUtils fragmentUtils;

    private BuyUserSelectPayModeFragment buyUserSelectPayModeFragment;

    private HeaderFragment headerFragment;

    /**
     * 支付方式
     */
    private int payMode;

    /**
     * 服务模式
     */
    private VipSectionDao vipSectionDao;

    /**
     * Sends the order-creation request for both channels; it is created once in initView.
     */
    private PayOrderImpl payOrderImpl;

    /**
     * 未支付的订单将会保存
     */
    private UserOrderPresenter userOrderPresenter;


    /**
    * 默认对话框
    */
    private static final String [] DEFAULT_DIALOG_LIST;

    static {
       // Indices 0 and 1 are the dialog's two button labels, index 2 is its message and index 3
       // its title, matching the reads in userPayInit.
       DEFAULT_DIALOG_LIST = new String[4];
       DEFAULT_DIALOG_LIST[0] = "取消";
       DEFAULT_DIALOG_LIST[1] = "确认";
       DEFAULT_DIALOG_LIST[2] = "仅支持国内可以访问的境外网络加速，无翻墙功能，是否确认充值？";
       DEFAULT_DIALOG_LIST[3] = "提示";
    }

    /**
     * 初始化
     */
    @Override
    protected void initView() {
        // The holder comes first, because FragmentUtils, the recycler setup and the header setup
        // all read ids or views from it.
        this.buyActivityFiled = new BuyActivityFiled();
        this.fragmentUtils = new FragmentUtils(this,buyActivityFiled.getFragmentLayout());
        //支付转化接口
        this.payOrderImpl = new PayOrderImpl(this);
        initMainRecycler();
        initHeader();
        // Created last in initView. addOrder and onDestroy both use it.
        userOrderPresenter = new UserOrderPresenter(this);
    }

    /**
     * 初始化支付提示
     */
    public void initPayHint() {
        // Sets the static labels and then wires the open button. Until this public method is
        // called, the open button has no click listener.
        initBuyText();
        userPayInit();
        initListenBuyDetailsOrderBtn();
    }

    /**
     * header
     */
    private void initHeader() {
        if(ObjectUtils.isEmpty(headerFragment)){
            headerFragment = new HeaderFragment("开通计划");
            headerFragment.setRelativeLayoutBackgroundColor(R.color.blue_shallow);
            headerFragment.setRightDrawableId(R.drawable.buy_details);
            headerFragment.setHeaderFragmentCallback(
                    ()-> startActivity(new Intent(BuyActivity.this, BuyRecordActivity.class))
            );
        }
        fragmentUtils.beginTransaction(headerFragment,buyActivityFiled.getHeaderFragment());
    }

    /**
     * 服务列表
     */
    private void initMainRecycler() {
        new BuyRecyclerServiceImpl().initAction(buyActivityFiled.getBuyRecycler());
    }

    /**
     * 支付初始化
     */
    private void userPayInit() {
        // One button drives two steps. A tap while the pay-mode fragment is absent or hidden shows
        // that fragment, and a tap while it is visible starts payment on the channel held in
        // payMode.
        buyActivityFiled.getOpenViButton().setOnClickListener(btn-> {
            if(ObjectUtils.isNotEmpty(buyUserSelectPayModeFragment) &&
                    !buyUserSelectPayModeFragment.isHidden()){
                // payMode 0 takes the Alipay path and any other value takes the WeChat path.
                // Because the field starts at 0, Alipay is used if the fragment never reported a
                // choice.
                if(payMode == 0){
                    //对话框
                    final DialogView dialogView = new DialogView(BuyActivity.this,
                            DEFAULT_DIALOG_LIST[0],
                            DEFAULT_DIALOG_LIST[1]);
                    dialogView.setDialogMessage(DEFAULT_DIALOG_LIST[2]);
                    dialogView.setDialogTitle(DEFAULT_DIALOG_LIST[3]);
                    // Here confirmClickListener only dismisses, while onCancelListener dismisses
                    // and then starts aliPay. Which button fires which callback is decided inside
                    // DialogView.
                    dialogView.setConfirmClickListener(new DialogView.ConfirmClickListener() {
                        @Override
                        public void confirmClickListener(Dialog dialog) {
                            //取消
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancelListener(Dialog dialog) {
                            //跳转
                            dialog.dismiss();
                            aliPay();
                        }
                    });
                    dialogView.show();
                } else {
                    // The WeChat path goes straight to wxPay, with no warning dialog.
                    wxPay();
                }
            } else {
                checkBuyUserSelectPayModeFragmentSwitch(true);
            }
        });
    }

    /**
     * 添加订单
     * @param vipSectionDao VipSectionDao
     * @param orderIdStr 订单
     */
    private void addOrder(VipSectionDao vipSectionDao,String orderIdStr){
        // One timestamp string fills both date slots of the record, so the two dates match
        // exactly.
        final String dateStr = DateUtils.dateFormat(new Date());
        // The amount is stored as a plain string, the same form that buildVipSectionDTO sends to
        // the server.
        UserOrderRecordEntity entity = new UserOrderRecordEntity(
                orderIdStr,
                0,
                vipSectionDao.getAmountMoney().toPlainString(),
                0,
                dateStr,
                dateStr,
                vipSectionDao.getVipType()
        );
        // The result callback is a no-op, so a failed insert is not reported to the user.
        userOrderPresenter.addUserOrder(entity,result->{});
    }

    /**
     * 关闭支付选择界面
     */
    public void userPayHide() {
        checkBuyUserSelectPayModeFragmentSwitch(false);
    }

    /**
     * 重新加载
     * 跳转到刷新页面 + 关闭当前界面
     */
    public void refresh() {
        // Starts a fresh BuyActivity and finishes this one. overridePendingTransition(0,0) turns
        // off the switch animation, so the reload looks as if it happens in place.
        startActivity(new Intent(this,BuyActivity.class));
        finish();
        overridePendingTransition(0,0);
    }

    /**
     * 切换
     * true 表示显示
     * false 关闭
     * @param enable 状态
     */
    private void checkBuyUserSelectPayModeFragmentSwitch(boolean enable) {
        // Created on first use and reused afterwards, so showing and hiding act on one instance.
        if(buyUserSelectPayModeFragment == null){
            buyUserSelectPayModeFragment = new BuyUserSelectPayModeFragment();
        }
        // enable true shows the fragment and false hides it; the flag is passed straight to
        // FragmentUtils.
        fragmentUtils.beginTransactionAndAddToBackStack(buyUserSelectPayModeFragment,enable);
    }

    /**
     * 支付宝支付
     */
    final void aliPay() {
        // Requires getPayPrice to have stored a plan first, because buildVipSectionDTO
        // dereferences vipSectionDao.
        final VipSectionDTO vipSectionDTO = buildVipSectionDTO();
        payOrderImpl.aliCreateOrder(vipSectionDTO, new HttpResponse() {
            @Override
            public void error(Throwable e) {
                // A failed call only shows a retry toast; no order is stored.
                ToastUtils.toastShowMsg(BuyActivity.this,"支付云模块暂时繁忙,请重试");
            }

            @Override
            public void success(ResultBean resultBean) {
                final JSONObject data = resultBean.getData();
                // A non-empty data object should carry body, the string handed to
                // AliPayController, and orderId, the id saved locally.
                if(!ObjectUtils.isEmpty(data)){
                    AliPayController aliPayController = new AliPayController(BuyActivity.this);
                    aliPayController.payCreate(data.getString("body"));
                    // The order is saved right after payment is launched, before any payment
                    // result, so unpaid orders are kept as well.
                    addOrder(vipSectionDao,data.getString("orderId"));
                } else {
                    ToastUtils.toastShowMsg(BuyActivity.this,"支付云模块暂时繁忙,请重试");
                }
            }
        });
    }

    /**
     * 构建dto
     * @return VipSectionDTO
     */
    private VipSectionDTO buildVipSectionDTO(){
        final VipSectionDTO vipSectionDTO = new VipSectionDTO();
        //浮点范围广大的数据其精度或保存无法精准，需要使用BigDecimal
        vipSectionDTO.setSubject(vipSectionDao.getBillTitle());
        // toPlainString keeps the amount out of exponent form. For example, a BigDecimal of 1E+2
        // is sent as 100, and no float rounding is involved.
        vipSectionDTO.setTotalAmount(vipSectionDao.getAmountMoney().toPlainString());
        vipSectionDTO.setOrderType(vipSectionDao.getVipType());
        // Valid days are set only when the duration is non-empty. A value of 30 becomes 30, while
        // 30d throws NumberFormatException, which is logged and leaves the days unset.
        if(!StringUtils.isEmpty(vipSectionDao.getDuration())){
            try {
                vipSectionDTO.setVipValidDays(Integer.parseInt(vipSectionDao.getDuration()));
            } catch (Exception e){
                Log.e("aliPay",e.getMessage());
            }
        }
        return vipSectionDTO;
    }

    /**
     * 微信支付
     */
    private void wxPay() {
        VipSectionDTO vipSectionDTO = buildVipSectionDTO();
        payOrderImpl.wxCreateOrder(vipSectionDTO,new HttpResponse(){

            @Override
            public void error(Throwable e) {
                ToastUtils.toastShowMsg(BuyActivity.this,"支付云模块暂时繁忙,请重试");
            }

            @Override
            public void success(ResultBean resultBean) {
                // Only the status flag is checked. fastjson then maps the data onto
                // WxAndroidReqDTO by field name.
                if(resultBean.isStatus()){
                    WxAndroidReqDTO wxAndroidReqDTO = resultBean.getData().toJavaObject(WxAndroidReqDTO.class);
                    PayReq payReq = new PayReq();
                    payReq.appId = wxAndroidReqDTO.getAppId();
                    payReq.partnerId = wxAndroidReqDTO.getPartnerId();
                    payReq.prepayId = wxAndroidReqDTO.getPrepayId();
                    payReq.packageValue = wxAndroidReqDTO.getPackageVal();
                    payReq.nonceStr = wxAndroidReqDTO.getNonceStr();
                    payReq.timeStamp = wxAndroidReqDTO.getTimestamp();
                    payReq.sign = wxAndroidReqDTO.getSign();
                    // The description travels in extData and is also used as the local order id
                    // below, so both hold the same string.
                    payReq.extData = resultBean.getDescription();
                    // The false argument skips the SDK's signature check. The app is registered
                    // with the same appId before the request is sent.
                    IWXAPI api = WXAPIFactory.createWXAPI(BuyActivity.this, wxAndroidReqDTO.getAppId(),false);
                    api.registerApp(wxAndroidReqDTO.getAppId());
                    //调用接口
                    api.sendReq(payReq);
                    // As in the Alipay path, the order is saved as soon as the request is sent.
                    addOrder(vipSectionDao,resultBean.getDescription());
                } else {
                    ToastUtils.toastShowMsg(BuyActivity.this,"支付云模块暂时繁忙,请重试");
                }
            }
        });
    }

    /**
     * destroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed only if initView got far enough to create it.
        if(ObjectUtils.isNotEmpty(userOrderPresenter)){
            userOrderPresenter.close();
        }
    }

    /**
     * 初始化支付文本
     */
    private void initBuyText() {
        buyActivityFiled.getActualPrice().setText("支付: ");
        buyActivityFiled.getBuyPlayDiscountPrice().setText("立省: ");
        buyActivityFiled.getOpenViButton().setText("立即开通");
        // setPaintFlags replaces all existing flags with strike-through plus anti-alias, so the
        // saving amount is drawn crossed out.
        buyActivityFiled.getBuyDiscountPrice().setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
    }

    private void initListenBuyDetailsOrderBtn() {
    }

    /**
     * 设置支付模式（通过选取）
     * @param paymentMode 支付模式
     */
    @Override
    public void getUserPayMode(int paymentMode) {
        // Stores the channel the fragment reports. It is read only when the open button is tapped.
        payMode = paymentMode;
    }

    /**
     * 设置付款原价
     * @param vipSectionDao 付款原价
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void getPayPrice(VipSectionDao vipSectionDao) {
        // Called from the pay-mode fragment. Until it runs, vipSectionDao is null and neither pay
        // path can build a request; the plan is stored at the end of this method.
        final TextView actualPayPriceTextView = buyActivityFiled.getActualPayPrice();
        final TextView buyDiscountPriceTextView = buyActivityFiled.getBuyDiscountPrice();
        //数字增长器
        AnimationUtils.autoIncrement(buyDiscountPriceTextView,0,
                vipSectionDao.getDiscountAmountMoney().intValue(),
                1300,
                "元");
        //静态增涨
        actualPayPriceTextView.setText("¥" + vipSectionDao.getAmountMoney().toPlainString());
        //设置服务模式
        this.vipSectionDao = vipSectionDao;
    }

    private class BuyActivityFiled {

        /**
         * Default container for fragmentUtils, where the pay-mode fragment goes; the header passes
         * its own container id instead.
         */
        private final int fragmentLayout;

        private final TextView actualPayPrice;

        private final TextView buyDiscountPrice;

        private final Button openViButton;

        private final TextView buyPlayDiscountPrice;

        private final TextView actualPrice;

        private final RecyclerView buyRecycler;

        /**
         * Layout id of the header container, passed to beginTransaction in initHeader.
         */
        private final int headerFragment;

        /**
         * Looks up each view once through the enclosing activity's findView, and the getters
         * return these cached references.
         */
        public BuyActivityFiled() {

            //frameLayout
            this.fragmentLayout = R.id.pay_mode_frameLayout;

            //实际费用(付款价格)
            this.actualPayPrice = findView(R.id.actual_pay_price);

            //节省金额
            this.buyDiscountPrice = findView(R.id.buy_discount_price);

            //立即开通
            this.openViButton = findView(R.id.open_vip_button);

            //节省靠前一点点显示（立省）
            this.buyPlayDiscountPrice = findView(R.id.buy_play_discount_price);

            //购买（显示为支付）
            this.actualPrice = findView(R.id.actual_price);

            this.buyRecycler = findView(R.id.buy_recycler);

            //头部
            this.headerFragment = R.id.header_fragment;
        }

        public int getHeaderFragment() {
            return headerFragment;
        }

        public RecyclerView getBuyRecycler() {
            return buyRecycler;
        }

        public TextView getBuyPlayDiscountPrice() {
            return buyPlayDiscountPrice;
        }

        public TextView getActualPrice() {
            return actualPrice;
        }

        public TextView getActualPayPrice() {
            return actualPayPrice;
        }

        public Button getOpenViButton() {
            return openViButton;
        }

        public int getFragmentLayout() {
            return fragmentLayout;
        }

        public TextView getBuyDiscountPrice() {
            return buyDiscountPrice;
        }
    }

    @Override
    protected int getLayOutId() {
        return R.layout.activity_buy;
    }
}
