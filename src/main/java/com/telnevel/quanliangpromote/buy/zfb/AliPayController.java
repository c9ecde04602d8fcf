/*
 * Thin entry point that passes a signed Alipay order string to the inherited payment flow in
 * AliPayManage.
 */
package com.telnevel.quanliangpromote.buy.zfb;

import com.telnevel.quanliangpromote.base.BaseActivity;

public class AliPayController extends AliPayManage {


    public AliPayController(BaseActivity baseActivity) {
        super(baseActivity);
    }


    /**
     * 支付宝 签名字符串
     */
    public void payCreate(String order) {
        super.zfbPay(order);
    }
}
