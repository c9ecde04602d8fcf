/*
 * Wraps the order lookup for one activity, naming the service interface in full because it shares
 * this class's simple name. findUserOrderById subscribes the request through the loading variant
 * and also returns that same Observable.
 */
package com.telnevel.quanliangpromote.http.user.impl;

import com.telnevel.quanliangpromote.base.BaseActivity;
import com.telnevel.quanliangpromote.http.HttpResponse;
import com.telnevel.quanliangpromote.http.RetrofitIns;
import com.telnevel.quanliangpromote.http.RetrofitSubscribe;
import com.telnevel.quanliangpromote.http.config.ResultBean;

import io.reactivex.rxjava3.core.Observable;

public class UserOrder {
    private com.telnevel.quanliangpromote.http.user.UserOrder userOrder;
    private BaseActivity activity;

    public UserOrder(BaseActivity activity) {
        this.userOrder = RetrofitIns.getRetrofitIns(activity).create(com.telnevel.quanliangpromote.http.user.UserOrder.class);
        this.activity = activity;
    }

    public Observable<ResultBean> findUserOrderById(HttpResponse httpResponse) {
        Observable<ResultBean> observable = userOrder.findUserOrderById();
        // Retrofit Observables are cold, so subscribing to the returned one again issues a second
        // request.
        RetrofitSubscribe.retrofitSubscribeLoading(observable, activity, httpResponse);
        return observable;
    }
}
