/*
 * Declares one Retrofit GET endpoint that fetches the VIP section list as an RxJava Observable of
 * ResultBean.
 */
package com.telnevel.quanliangpromote.http.vipsection;

import com.telnevel.quanliangpromote.http.config.ResultBean;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public interface VipSection {

    /**
     * 成为vip的区分
     */
    @GET("vipSection/getList")
    Observable<ResultBean> getList();


}
