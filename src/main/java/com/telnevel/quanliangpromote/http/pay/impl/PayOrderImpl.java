/*
 * Binds the PayOrder service to an activity. The constructor builds the service from the shared
 * Retrofit instance. Each method sends one order request through
 * RetrofitSubscribe.retrofitSubscribeLoading with cancel false. As a result a loading indicator
 * shows, the subscription ends when the activity is destroyed, and a 401 reply sends the user to
 * login.
 */
package com.telnevel.quanliangpromote.http.pay.impl;

import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.RetrofitIns;
import com.telnevel.quanliangpromote.http.RetrofitSubscribe;
import com.telnevel.quanliangpromote.http.pay.PayOrder;
import com.telnevel.quanliangpromote.model.VipSectionDTO;

public class PayOrderImpl {
    private PayOrder payOrder;
    private BaseActivity activity;

    public PayOrderImpl(BaseActivity activity) {
        // The Observables this proxy returns are cold, so no request is sent until
        // retrofitSubscribeLoading subscribes.
        payOrder = RetrofitIns.getRetrofitIns(activity).create(PayOrder.class);
        // Needed as the lifecycle owner, loading host and login-redirect source for every request
        // made here.
        this.activity = activity;
    }

    public void aliCreateOrder(VipSectionDTO vipSectionDTO, HttpResponse httpResponse) {
        RetrofitSubscribe.retrofitSubscribeLoading(payOrder.aliCreateOrder(vipSectionDTO), activity, httpResponse, false);
    }

    public void wxCreateOrder(VipSectionDTO vipSectionDTO, HttpResponse httpResponse) {
        RetrofitSubscribe.retrofitSubscribeLoading(payOrder.wxCreateOrder(vipSectionDTO), activity, httpResponse, false);
    }
}
