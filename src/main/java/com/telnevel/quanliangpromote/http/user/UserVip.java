/*
 * Declares one parameterless Retrofit GET for the user's VIP lookup, parsed into a ResultBean.
 */
package com.telnevel.quanliangpromote.http.user;

import com.telnevel.quanliangpromote.http.config.ResultBean;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public interface UserVip {
    @GET("vip/findUserVipByUserId")
    Observable<ResultBean> findUserVipByUserId();
}
